/*
 * Holds a lazily created singleton whose constructor builds the static executor. execute, shutdown
 * and shutdownNow forward to that executor and do nothing while it is null. getInstance never
 * builds a second manager, so after a shutdown the pool stays shut down for the life of the
 * process.
 */
package com.belnevex.mtsdk.sdk.util;

import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared thread pool for the SDK's background work. Only its own execute and shutdown methods
 * are used.
 */
public class ThreadPoolManager {
    public static ThreadPoolExecutor pool;

    public static ThreadPoolManager getInstance() {
        // Double-checked locking: the first test skips the lock once the instance exists, and the
        // volatile field makes the fully built object visible to other threads.
        if(instance==null){
            synchronized (ThreadPoolManager.class){
                if(instance==null){
                    instance=new ThreadPoolManager();
                }
            }
        }
        return instance;
    }


    public static volatile ThreadPoolManager instance;
    
    /**
     * Each call to this constructor replaces the static pool; getInstance creates it only once.
     * SynchronousQueue holds no tasks, so every execute either reuses an idle thread or starts a
     * new one. Threads beyond 3 exit after 3 seconds idle.
     */
    public ThreadPoolManager(){
        /*
        * 创建一个线程池
        * 1、核心池数 3
        * 2、最大线程池数 Integer.MAX_VALUE
        * 3、非核心线程存活时间 3.0 second
        * 4、非核心池耗尽采用的策略为队列式 SynchronousQueue
        * 5、创建线程的工厂采用默认设置Executors.defaultThreadFactory()
        * 6、拒绝策略为 DiscardPolicy
        * */
        pool = new ThreadPoolExecutor(3,Integer.MAX_VALUE,3000, TimeUnit.MILLISECONDS,
              new SynchronousQueue<Runnable>(),Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
        
    }
    /**
     * After shutdown, DiscardPolicy drops tasks silently, with no exception.
     */
    public void execute(Runnable command) {
        if (pool != null) {
            pool.execute(command);
        }
    }
 
    public void shutdown() {
        if (pool != null) {
            // shutdown lets running tasks finish but accepts no new ones; shutdownNow below also
            // interrupts the running threads.
            pool.shutdown();
        }
    }
 
    public void shutdownNow() {
        if (pool != null) {
            pool.shutdownNow();
        }
    }
}
