/*
 * Measures play time for the logged-in user and reports it to the onlinetime endpoint while
 * monitoring is on. Time is counted in spans: segmentStart marks the start of the span not yet
 * counted. refreshPlayTime and pauseMonitor add that span to playDuration, save it locally and
 * report the total in seconds. playGameMonitor must run first to create the main-looper handler
 * and set monitoring; it posts monitorRunnable 180000 ms ahead, and each refreshPlayTime posts it
 * again. pauseMonitor cancels the tick and resets the total, while stopMonitor or
 * unPlayGameMonitor end monitoring. The singleton also holds the help and real-name dialogs.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.ArrayMap;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.MeritBaseDataRequest;
import com.belnevex.mtsdk.core.base.bean.RealNameInfo;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.crypto.CryptoUtil;
import com.belnevex.mtsdk.dialog.PlayerHelpDialog;
import com.belnevex.mtsdk.dialog.RealNameDialog;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.MeritCLog;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayTimeMonitor {
    /**
     * Null until playGameMonitor creates it on the context's main looper; while null,
     * refreshPlayTime reports without scheduling the next tick.
     */
    public Handler handler;
    /**
     * Gates the work of refreshPlayTime, pauseMonitor, resumeMonitor and stopMonitor; none of them
     * counts or reports while it is false.
     */
    public boolean monitoring = false;
    /**
     * Start in milliseconds of the span not yet added to playDuration; 0 means there is no span,
     * so nothing is added.
     */
    public long segmentStart = 0;
    /**
     * Milliseconds counted since the last pause; refreshPlayTime reports it as a running total,
     * not as an increment.
     */
    public long playDuration = 0;
    public PlayerHelpDialog playHelperDialog;
    public int tickCount = 0;
    /**
     * When true, stopMonitor clears monitoring without the final pause, so the last span is
     * neither counted nor reported.
     */
    public boolean pauseOnStop = false;
    /**
     * Last context given to playGameMonitor or getAddTime; the dialogs and later reports use it.
     */
    public Context context;
    public MyOkHttp httpClient = new MyOkHttp();
    public RealNameInfo realNameInfo;
    public PlayTimeStopListener callback;

    public static volatile PlayTimeMonitor instance;

    public RealNameDialog realNameDialog;
    public SharedPreferences sharedPrefs;

    public static PlayTimeMonitor getInstance() {
        if (instance == null) {
            // Double-checked locking on SdkManager.class, together with the volatile field, gives
            // one shared instance.
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new PlayTimeMonitor();
                }
            }
        }
        return instance;
    }

    public Runnable monitorRunnable = new PlayTimeRefreshTask(this);

    public interface PlayTimeStopListener {
        void onStopPlay(int state);
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new MonitorLifecycleCallbacks(this));
        setCallback(new MonitorStopListener(this));
    }

    public PlayTimeMonitor() {
        try {
            realNameInfo = new RealNameInfo();
            // If this fails, sharedPrefs stays null, and every saveLocalPlayTime then ends in its
            // catch and logs.
            sharedPrefs = Utils.getApp().getSharedPreferences("eyu_playtime", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
    }

    public void setCallback(PlayTimeStopListener callback) {
        this.callback = callback;
    }

    // 以用户ID为键保存 "日期#累计时长(毫秒)"
    public final void saveLocalPlayTime() {
        try {
            String currentDayString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            StringBuilder data = new StringBuilder();
            data.append(currentDayString).append("#").append(playDuration);
            // The key is the stored user ID, so each save overwrites that user's earlier value;
            // 95000 ms, for example, is stored as the day string followed by #95000.
            sharedPrefs.edit().putString(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), data.toString()).apply();
            MeritCLog.showLogI("save succeed ! data is " + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MeritCLog.showLogE("save fail ! e is " + e.getMessage());
        }
    }

    public final void refreshPlayTime() {
        if (!monitoring) {
            return;
        }
        MeritCLog.showLogI("moitor start");
        long playSeconds = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a span started 180000 ms ago adds 180000; after two such ticks playDuration is
        // 360000, and 360 seconds are reported with bt 2.
        if (segmentStart != 0) {
            playDuration = playDuration + (currentTimeMillis - segmentStart);
            saveLocalPlayTime();
        }
        // The next span starts now, so the same time is not added twice.
        segmentStart = currentTimeMillis;
        if (playDuration > 0) {
            playSeconds = (int) (playDuration / 1000);
        }

        getAddTime(context, playSeconds, 2);
        if (handler != null) {
            // Removing the tick before posting it keeps at most one tick pending.
            handler.removeCallbacks(this.monitorRunnable);
            handler.postDelayed(this.monitorRunnable, 180000);
        }
    }


    public static void callRefreshPlayTime(PlayTimeMonitor monitor) {
        monitor.refreshPlayTime();
    }

    public static void callSaveLocalPlayTime(PlayTimeMonitor monitor) {
        monitor.saveLocalPlayTime();
    }

    public static void callShowPlayHelperDialog(PlayTimeMonitor monitor, int state) {
        monitor.showPlayHelperDialog(state);
    }

    public static RealNameInfo getRealNameInfo(PlayTimeMonitor monitor) {
        return monitor.realNameInfo;
    }

    public static PlayTimeStopListener getCallback(PlayTimeMonitor monitor) {
        return monitor.callback;
    }

    public static RealNameInfo setRealNameInfo(PlayTimeMonitor monitor, RealNameInfo info) {
        monitor.realNameInfo = info;
        return info;
    }

    public static long setPlayDuration(PlayTimeMonitor monitor, long duration) {
        monitor.playDuration = duration;
        return duration;
    }

    public static RealNameDialog getRealNameDialog(PlayTimeMonitor monitor) {
        return monitor.realNameDialog;
    }

    public void getAddTime(final Context context, long playSeconds, int bt) {
        // Stored before the null check, so a null call also clears the context that dialogs and
        // later reports use.
        this.context = context;
        if (context == null) {
            MeritCLog.showLogI("getAddTime context== null ");
            return;
        }
        String ts = String.valueOf(System.currentTimeMillis());
        MeritBaseDataRequest data = new MeritBaseDataRequest().create(this.context);
        ArrayMap params = new ArrayMap<>();
        // If building the payload throws, the request is still posted with whatever params were
        // added by then.
        try {
            data.user.user_id = MeritTool.getUserLoginName();
            data.data.put("bt", bt);
            data.data.put("play_time", playSeconds);
            params.put("ts", ts);
            params.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(data), ts));
        } catch (Exception ignored) {
        }

        // The tag lets resetPlayGameMonitor cancel a pending report; OnlineTimeHandler receives
        // the reply along with the same bt and context.
        httpClient.post()
                .url(NetHostConst.USER_URL + "fcm/collect/onlinetime")
                .params(params)
                .tag("fcm/collect/onlinetime")
                .enqueue(new OnlineTimeHandler(this,bt,context));
    }

    /**
     * 展示实名认证弹框
     *
     * @param isForceRealName 是否强制实名
     * @return 是否展示成功
     */
    public boolean showDentifyDialog(RealNameInfo realNameInfo, MeritApiCallback apiCallBack, boolean isForceRealName) {
        try {
            // Returns false and leaves the current dialog alone if one is already showing, or if
            // creating or showing the dialog fails.
            if (realNameDialog == null || !realNameDialog.isShowing()) {
                realNameDialog = new RealNameDialog(context);
                realNameDialog.realNameInfo = realNameInfo;
                realNameDialog.isForceRealName = isForceRealName;
                realNameDialog.apiCallback = apiCallBack;
                realNameDialog.show();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final void showPlayHelperDialog(int state) {
        try {
            // State 2 keeps one tracked dialog, replacing any that is showing and taking its
            // message from realNameInfo; other states create an untracked dialog with no custom
            // message.
            if (state == 2) {
                if (playHelperDialog != null) {
                    if (playHelperDialog.isShowing()) {
                        playHelperDialog.dismiss();
                        MeritCLog.showLogE("playerHelpDialog dismiss");
                    }

                }
                playHelperDialog = new PlayerHelpDialog(context);
                if (realNameInfo != null) {
                    playHelperDialog.customMessage = realNameInfo.message;
                }
                if (!playHelperDialog.isShowing()) {
                    playHelperDialog.show(state);
                }


            } else {
                PlayerHelpDialog helpDialog = new PlayerHelpDialog(context);
                helpDialog.show(state);
            }
        } catch (Exception e) {
            MeritCLog.showLogE("showPlayHelperDialog " + e.getMessage());
        }

    }

    public void show(Context context, int state, String message) {
        // Untracked, so resetPlayGameMonitor does not dismiss it.
        PlayerHelpDialog helpDialog = new PlayerHelpDialog(context);
        helpDialog.customMessage = message;
        helpDialog.show(state);
    }

    public void pauseMonitor() {
        if (monitoring) {
            MeritCLog.showLogI("pauseMonitor");
            long playSeconds = 0;
            long currentTimeMillis = System.currentTimeMillis();
            // Example: 120000 ms counted plus a 30000 ms span gives 150000, which is saved,
            // reported as 150 seconds with bt 0, then reset to 0 and saved again.
            if (segmentStart != 0) {
                playDuration = playDuration + (currentTimeMillis - segmentStart);
                saveLocalPlayTime();

            }
            segmentStart = currentTimeMillis;
            MeritCLog.showLogI("pauseMonitor !  clientplayDuraing is " + playDuration);
            if (handler != null) {
                // Only the periodic tick is cancelled; monitoring stays true, so resumeMonitor can
                // start a fresh span.
                handler.removeCallbacks(monitorRunnable);
            }
            if (playDuration > 0) {
                playSeconds = (int) (playDuration / 1000);
            }
            playDuration = 0;
            saveLocalPlayTime();
            MeritCLog.showLogI("pauseMonitor !  report TimeLen is " + playSeconds);
            getAddTime(context, playSeconds, 0);
        }

    }

    public void stopMonitor() {
        MeritCLog.showLogI("stopMonitor ");
        if (monitoring) {
            // The pause counts and reports the last span before monitoring is switched off;
            // playGameMonitor is then needed to turn it back on.
            if (!pauseOnStop) {
                MeritCLog.showLogI("stopMonitor pauseMonitor");
                pauseMonitor();
            }
            monitoring = false;
        }
    }

    public void resetPlayGameMonitor() {
        MeritCLog.showLogI("resetPlayGameMonitor");
        // Stops the tick without counting or reporting the current span, then closes both tracked
        // dialogs and cancels any pending onlinetime request.
        unPlayGameMonitor();
        try {
            if (playHelperDialog != null && playHelperDialog.isShowing()) {
                playHelperDialog.dismiss();
            }
            if (realNameDialog != null && realNameDialog.isShowing()) {
                realNameDialog.dismiss();
            }
            if (httpClient != null) {
                httpClient.cancel("fcm/collect/onlinetime");
            }
        } catch (Exception e) {
            MeritCLog.showLogE("resetPlayGameMonitor " + e.getMessage());
        }

    }

    public void resumeMonitor() {
        if (monitoring) {
            MeritCLog.showLogI("resumeMonitor");
            // Starting the span now keeps the paused time out of the count; the refresh then
            // reports at once and schedules the next tick.
            segmentStart = System.currentTimeMillis();
            refreshPlayTime();
        }
    }



    public void playGameMonitor(Context context) {

        // A null context switches monitoring off instead of starting it.
        if (context == null) {
            MeritCLog.showLogE("playGameMonitor is noneed limit");
            unPlayGameMonitor();
            return;
        }
        MeritCLog.showLogE("playGameMonitor start");
        this.context = context;
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        // playDuration is kept, so a restart continues the earlier total; the first report comes
        // only after 180000 ms.
        segmentStart = System.currentTimeMillis();
        monitoring = true;
        handler.removeCallbacks(monitorRunnable);
        handler.postDelayed(monitorRunnable, 180000);

    }

    public void unPlayGameMonitor() {
        // Unlike pauseMonitor, this neither saves nor reports, and it leaves playDuration as it
        // is.
        monitoring = false;
        if (handler != null) {
            handler.removeCallbacks(monitorRunnable);
        }
    }
}
