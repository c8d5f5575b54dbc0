/*
 * Lazily created singleton that decides whether bind-phone, coupon and reminder dialogs should
 * appear, and forwards the chosen message code to a MonitorHandler on the main looper, which
 * builds and shows the dialog. showDialog first stores the context the handler will use, then
 * filters by code: 1 goes through shouldShowBindPhone, 3 through the coupon flags in SdkManager
 * plus a once-per-day check, and 2 or any other code passes straight through. The daily decisions
 * read and rewrite date strings in per-user SharedPreferences files named after the login name
 * plus "_record". dismiss posts code 0 to close everything.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.core.base.util.VeDateUtil;
import com.belnevex.mtsdk.dialog.MeritCouponDialog;
import com.belnevex.mtsdk.dialog.MeritReminderDialog;
import com.belnevex.mtsdk.dialog.MessageDialog;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AntiAddictionManager {

    /**
     * Login name seen at the last coupon check that passed the flags; a different later user
     * resets dialogShown so that user gets a first showing.
     */
    public String uid;
    /**
     * Set after the first coupon post; from then on a coupon is posted only when the stored coupon
     * date is not today.
     */
    public boolean dialogShown = false;
    /**
     * Result of isFirstRun from the last bind-phone check, kept for the log line in showDialog.
     */
    public boolean isFirstLogin = false;
    /**
     * Context from the latest showDialog call; MonitorHandler builds every dialog from it and
     * shows nothing while it is null.
     */
    public Context mContext;

    public AntiAddictionManager() {
        // The handler is bound to the main looper, so dialogs are created and shown on the UI
        // thread whichever thread calls showDialog or dismiss.
        mHandler = new MonitorHandler(this, Looper.getMainLooper());
    }
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public volatile static AntiAddictionManager instance;
    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dialog currently held for each kind; MonitorHandler replaces these and dismisses them, and
     * code 0 closes all three.
     */
    public MessageDialog bindPhoneDialog;

    public MeritReminderDialog reminderDialog;

    public MeritCouponDialog couponDialog;

    public Handler mHandler = null;


    /**
     * Code 0 makes the handler dismiss all three dialogs and clear its pending messages; nothing
     * happens if the handler is null.
     */
    public void dismiss() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The context is stored before the switch, so the handler uses it even when a case ends up
     * posting nothing.
     */
    public void showDialog(Context mContext, Message msg) {
        this.mContext = mContext;
        if (mHandler != null) {
            switch (msg.what) {
                // 绑定手机提示
                case 1: {
                    // Bind-phone is posted only when shouldShowBindPhone returns true.
                    boolean canShow = shouldShowBindPhone(mContext);
                    MeritCLog.showLogE("isCanShow is " + canShow + " isFirstLogin " + isFirstLogin);
                    if (canShow) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
                break;
                // 优惠券弹窗
                case 3: {
                    // Needs an entry in the SdkManager gameFloatStatus JSON array with type "coupon",
                    // enable 1 and pop_ups_enable 1. The last such entry wins. Any parse error
                    // ends the scan and keeps the value found so far.
                    boolean isCouponUp = false;
                    try {
                        if (!TextUtils.isEmpty(SdkManager.getInstance().gameFloatStatus)) {
                            JSONArray ja = new JSONArray(SdkManager.getInstance().gameFloatStatus);
                            if (ja.length() > 0) {
                                // For example, entries of type coupon with enable 1 and
                                // pop_ups_enable 1, then enable 1 and pop_ups_enable 0, give false
                                // because the later entry overwrites the earlier one.
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject json = ja.getJSONObject(i);
                                    if (ParserJsonUtils.hasAndNotNull(json, "type")) {
                                        String type = json.getString("type");
                                        int code = json.getInt("enable");
                                        if (code == 1 && "coupon".equals(type)) {
                                            if (ParserJsonUtils.hasNotNullAndIsIntOrLong(json, "pop_ups_enable")) {
                                                isCouponUp = json.getInt("pop_ups_enable") == 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    if (isCouponUp) {
                        String c_uid = MeritTool.getUserLoginName();
                        // Only a known previous user who differs from the current one resets
                        // dialogShown; a null uid on first use leaves it unchanged.
                        if (!TextUtils.isEmpty(uid) && !uid.equals(c_uid)) {
                            dialogShown = false;
                        }
                        if (!dialogShown) {
                            // The result is ignored; the call runs for its side effect of saving
                            // today's date when the stored coupon date is missing or old, so a
                            // later check on the same day returns true.
                            isCouponShownToday(mContext);
                            // The incoming message is forwarded as is, so its obj, the coupon
                            // JSON, reaches the handler.
                            mHandler.sendMessage(msg);
                            dialogShown = true;
                        } else {
                            // After the first showing, a coupon is posted at most once per day per
                            // user: the check returns false only for a missing or earlier date,
                            // and then records today.
                            if (!isCouponShownToday(mContext)) {
                                mHandler.sendMessage(msg);
                            }
                        }
                        // Stored even when no dialog was posted, so the next call compares against
                        // this user.
                        uid = c_uid;
                    }
                }
                break;
                // 提醒弹窗
                case 2: {
                    mHandler.sendEmptyMessage(2);
                }
                break;
                default:
                    // Other codes pass through unchanged; MonitorHandler acts only on codes 0 to
                    // 3.
                    mHandler.sendEmptyMessage(msg.what);
                    break;
            }

        }
    }

    /**
     * Returns true when the user's stored last_coupon_time is today. If it is missing or from
     * another day, it saves the current time and returns false, so two calls on the same day give
     * false and then true.
     */
    public final boolean isCouponShownToday(Context context) {
        String fileName = MeritTool.getUserLoginName() + "_record";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String time = VeDateUtil.getTime(System.currentTimeMillis());
        String lastCouponTime = sp.getString("last_coupon_time", "");
        if (TextUtils.isEmpty(lastCouponTime)) {
            editor.putString("last_coupon_time", time);
            editor.apply();
            return false;
        } else {
            boolean isToday = VeDateUtil.IsToday(lastCouponTime);
            if (!isToday) {
                editor.putString("last_coupon_time", time);
                editor.apply();
            }
            return isToday;
        }
    }


    /**
     * Trace for one user: the very first check returns false because isFirstRun is true. A later
     * check that same day returns true, since first_login_time is still unset (isNewUser), and
     * showing the dialog then saves that date. Later checks that day return false. On a new day
     * the first check returns true because last_login_time is old, and later checks return false.
     */
    public final boolean shouldShowBindPhone(Context context) {
        // Runs before the other checks because it rewrites last_login_time; it reports whether the
        // previously stored login date was today.
        boolean loggedInToday = isLoggedInToday(context, MeritTool.getUserLoginName());
        // saveIfMissing is false here, so the first login date is written only by MonitorHandler
        // after the prompt is actually shown.
        boolean isTodayFirst = checkFirstLoginToday(context, MeritTool.getUserLoginName(), false);
        MeritCLog.showLogE("isFirstTimeToday is " + isTodayFirst+" in24 "+loggedInToday);
        if (isTodayFirst) {
            // The first call for a login name writes isfirst, so only the first check ever
            // suppresses the prompt this way.
            isFirstLogin = isFirstRun(context);
            if (isFirstLogin) {
                return false;
            } else {
                if (isNewUser(context, MeritTool.getUserLoginName())) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // isTodayFirst is always false in this branch, so only loggedInToday decides.
            if (isTodayFirst || loggedInToday) {
                return false;
            } else {
                return true;
            }
        }

    }


    /**
     * Returns true only the first time it is called for the current login name, and marks isfirst
     * in that user's record file.
     */
    public final boolean isFirstRun(Context context) {
        String fileName = MeritTool.getUserLoginName() + "_record";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        boolean isFirst = false;
        if (TextUtils.isEmpty(sp.getString("isfirst", ""))) {
            isFirst = true;
            editor.putString("isfirst", "1");
            editor.apply();
        }
        return isFirst;
    }

    /**
     * Returns whether the stored last_login_time is today. A missing value is saved as now and
     * counts as today; an older value is replaced with now and returns false, so the first call on
     * a new day returns false and later calls that day return true.
     */
    public final boolean isLoggedInToday(Context context, String mUserName) {
        String fileName = mUserName + "_record";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String time = VeDateUtil.getTime(System.currentTimeMillis());
        String lastLoginTime = sp.getString("last_login_time", "");
        if (TextUtils.isEmpty(lastLoginTime)) {
            editor.putString("last_login_time", time);
            editor.apply();
            lastLoginTime = time;
        }
        boolean isToday = VeDateUtil.IsToday(lastLoginTime);
        if (!isToday) {
            editor.putString("last_login_time", time);
            editor.apply();
        }
        return isToday;
    }

    /**
     * A missing first_login_time counts as today and is persisted only when saveIfMissing is true.
     */
    public final boolean checkFirstLoginToday(Context context, String mUserName, boolean saveIfMissing) {
        String fileName = mUserName + "_record";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String time = VeDateUtil.getTime(System.currentTimeMillis());
        String firstLoginTime = sp.getString("first_login_time", "");
        if (TextUtils.isEmpty(firstLoginTime)) {
            if (saveIfMissing) {
                editor.putString("first_login_time", time);
                editor.apply();
            }
            firstLoginTime = time;
        }
        // With saveIfMissing false nothing is written, so the missing date keeps counting as today
        // until it is saved.
        return VeDateUtil.IsToday(firstLoginTime);
    }

    /**
     * A user stays new until first_login_time is saved, which only checkFirstLoginToday does, and
     * only with saveIfMissing true.
     */
    public final boolean isNewUser(Context context, String mUserName) {
        String fileName = mUserName + "_record";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String firstLoginTime = sp.getString("first_login_time", "");
        if (TextUtils.isEmpty(firstLoginTime)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * These static accessors let MonitorHandler read and replace the manager's fields; each setter
     * returns the value it stored.
     */
    public static Context getContext(AntiAddictionManager antiAddictionManager){
        return antiAddictionManager.mContext;
    }
    public static MessageDialog getBindPhoneDialog(AntiAddictionManager antiAddictionManager){
        return antiAddictionManager.bindPhoneDialog;
    }
    public static MessageDialog setBindPhoneDialog(AntiAddictionManager antiAddictionManager,MessageDialog messageDialog){
        antiAddictionManager.bindPhoneDialog = messageDialog;
        return antiAddictionManager.bindPhoneDialog;
    }
    public static MeritReminderDialog getReminderDialog(AntiAddictionManager antiAddictionManager){
        return antiAddictionManager.reminderDialog;
    }
    /**
     * MonitorHandler calls this with saveIfMissing true after showing the bind-phone prompt, to
     * fix the user's first login date.
     */
    public static boolean checkFirstLoginTodayOf(AntiAddictionManager antiAddictionManager,Context context,String userName,boolean saveIfMissing){
        return antiAddictionManager.checkFirstLoginToday(context,userName,saveIfMissing);
    }
    public static MeritReminderDialog setReminderDialog(AntiAddictionManager antiAddictionManager,MeritReminderDialog dialog){
        antiAddictionManager.reminderDialog = dialog;
        return antiAddictionManager.reminderDialog;
    }
    public static MeritCouponDialog getCouponDialog(AntiAddictionManager antiAddictionManager){
        return antiAddictionManager.couponDialog;
    }
    public static MeritCouponDialog setCouponDialog(AntiAddictionManager antiAddictionManager,MeritCouponDialog dialog){
        antiAddictionManager.couponDialog = dialog;
        return antiAddictionManager.couponDialog;
    }
}
