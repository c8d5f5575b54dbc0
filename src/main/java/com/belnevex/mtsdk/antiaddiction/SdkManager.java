/*
 * Holds the session state shared across the SDK (user, server, role, feature flags and a string
 * cache). It also offers two ways to run work: a five-thread pool for background tasks and a
 * Handler on the main looper that takes integer-coded messages. Callers get the single instance
 * through getInstance and post results with send, which the SdkMessageHandler then handles on the
 * UI thread. The static get/set helpers take the instance as an argument and read or write its
 * fields, and the setters return the value they stored.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.dialog.RealNameDialog;
import com.belnevex.mtsdk.sdk.widget.MeritExitdialog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkManager{
    /**
     * Volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    public static volatile SdkManager instance=null;

    /**
     * Starts at 1 and is changed here only through setPhoneBindState.
     */
    public int phoneBindState= 1;

    public String data;

    public String uid;
    public String serverId;
    public String roleId;
    public String roleName;
    public String gameFloatStatus;// init's game_float_status: JSON array of menu entries, e.g. [{"type":"gift","enable":1}]

    public String afterLoginNotice;// after-login notice JSON, "" for none

    public boolean oneClickStatus;// one-click login switch: init's one_click_status, off on emulators

    public int availableCoupons;

    public RealNameDialog realNameDialog;

    /**
     * A concurrent map, so pool threads and the main thread can read and write it without outside
     * locking.
     */
    public ConcurrentHashMap<String,String> cache;

    public ExecutorService threadPool;

    public Handler handler;

    public SdkManager(){
        cache=new ConcurrentHashMap<>();
        threadPool= Executors.newFixedThreadPool(5);
        // Bound to the main looper, so messages sent from pool threads are handled on the UI
        // thread.
        handler=new SdkMessageHandler(this, Looper.getMainLooper());
    }

    public static int getPhoneBindState(SdkManager manager){
        return manager.phoneBindState;
    }

    public static RealNameDialog getRealNameDialog(SdkManager manager){
        return manager.realNameDialog;
    }

    public static int setPhoneBindState(SdkManager manager,int state){
        manager.phoneBindState=state;
        return state;
    }

    public static RealNameDialog setRealNameDialog(SdkManager manager,RealNameDialog realNameDialog){
        manager.realNameDialog=realNameDialog;
        return realNameDialog;
    }

    /**
     * The unlocked check skips synchronization once the instance exists. The second check inside
     * the lock stops two threads that both passed the first check from each building an instance.
     */
    public static SdkManager getInstance(){
        if(instance == null){
            synchronized (SdkManager.class) {
                if(instance == null){
                    instance=new SdkManager();
                }
            }
        }
        return instance;
    }

    public void exit(Activity mainActivity,MeritBoolCallback callback){
        MeritExitdialog dialog = new MeritExitdialog(mainActivity, new GameExitDialogListener(this, callback));
        dialog.show();
    }

    public void send(int what){
        // obtainMessage takes a pooled Message that already targets this handler.
        Message message=handler.obtainMessage();
        message.what=what;
        handler.sendMessage(message);
    }

    public void send(int what,Object obj){
        Message message=handler.obtainMessage();
        message.what=what;
        message.obj=obj;
        handler.sendMessage(message);
    }

    /**
     * Unlike submit, it neither skips a null task nor checks whether the pool was shut down before
     * handing the task over.
     */
    public void sendSingle(Runnable runnable){
        if(threadPool!=null){
            threadPool.execute(runnable);
        }
    }

    /**
     * Synchronized. It drops the task without any error when the pool is shut down or terminated,
     * or when runnable is null.
     */
    public synchronized void submit(Runnable runnable){
        if(threadPool!=null&&!threadPool.isTerminated()&&!threadPool.isShutdown()){
            if(runnable!=null)
                threadPool.submit(runnable);
        }
    }
}
