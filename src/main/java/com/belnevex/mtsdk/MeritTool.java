/*
 * Static helpers used across the SDK. Most of them read or write device and user values under
 * NetWorkConst keys in the default SPUtils store, so the per-install UUID, the saved device
 * identity and the account list are state shared by the permission flow, the report calls and the
 * FAQ URLs. setUUID returns at once and hands the work to PhoneStateHelper, and getUUID has a
 * value only after setDeviceALLPlatfrom or setDeviceUUID has run. sign and getTimeStame feed
 * request building, and the loading helpers share CoreUtil.mAlertDialog with CoreUtil.hideLoading.
 */
package com.belnevex.mtsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.callbackhelpers.PhoneStateHelper;
import com.belnevex.mtsdk.callbackhelpers.PhoneStatePermissionCallback;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.util.CoreUtil;
import com.belnevex.mtsdk.sdk.widget.MeritAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers shared by the SDK: toasts, loading indicator, device identity, user info kept in
 * SharedPreferences, request signing and event reports.
 */
public class MeritTool {

    /**
     * The WebView user agent, read once and then reused for every request.
     */
    private static volatile String userAgent;

    /**
     * flag true shows a long toast. Runs on the main thread whatever thread calls it; an empty
     * message shows nothing.
     */
    public static void toast(Context context, final String msg, final boolean flag) {
        // TextUtils.isEmpty also covers null, so a null message returns here before any context is
        // looked up.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding an Activity that may finish before
        // the toast shows. A null context falls back to Utils.getApp().
        final Context appContext = context != null ? context.getApplicationContext() : Utils.getApp();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, flag ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // Toast needs a Looper thread. On the main thread it shows at once; from any other thread
        // it is posted to the main looper and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * The uid of the logged-in user, or "" when nobody is logged in.
     */
    public static String getUserLoginName() {
        return GameSDKApi.getUserUid();
    }

    /**
     * The per-install id saved by setDeviceALLPlatfrom or setDeviceUUID, or "" before either ran.
     */
    public static String getUUID(Context context) {
        // The context argument is not used, and the value comes only from the default SPUtils
        // store.
        return SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID);
    }

    /**
     * Reads the device id (asking for READ_PHONE_STATE where needed), saves the device identity
     * and then sends the init request with callback.
     */
    public static void setUUID(Activity activity, MeritApiCallback callback) {
        // The result arrives later through PhoneStatePermissionCallback, which is given both the
        // activity and the caller's callback.
        new PhoneStateHelper().getIMIEStatus(activity, new PhoneStatePermissionCallback(activity, callback));
    }

    /**
     * Saves the IMEI (may be ""), Android id and MAC address, and the UUID if none is saved yet: the
     * MD5 of the IMEI, else of the Android id, else a random UUID. A saved UUID is never replaced,
     * so the guest account stays the same.
     */
    public static void setDeviceALLPlatfrom(Activity activity, String deviceId) {
        // A null device id is stored as "", so the choice below moves on to the Android id.
        String imei = deviceId == null ? "" : deviceId;
        String androidId = DeviceUtils.getAndroidID();
        SPUtils.getInstance().put(NetWorkConst.kEYU_REALIMEI, imei);
        SPUtils.getInstance().put(NetWorkConst.kEYU_REALANDROIDID, androidId);
        SPUtils.getInstance().put(NetWorkConst.kEYU_REALMAC, DeviceUtils.getMacAddress());
        // Only a call that finds no UUID writes one. Later calls still refresh the IMEI, Android
        // id and MAC, but they keep the existing UUID.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID))) {
            String source = !TextUtils.isEmpty(imei) ? imei : androidId;
            // Example: imei "" and androidId "abc" give getMD5("abc", false). If both are empty, a
            // random UUID string is saved.
            String uuid = TextUtils.isEmpty(source) ? UUID.randomUUID().toString() : new PhoneStateHelper().getMD5(source, false);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID, uuid);
        }
    }

    /**
     * Used when READ_PHONE_STATE is denied: saves a random UUID if none is saved yet.
     */
    public static void setDeviceUUID(Activity activity) {
        // This is the same guard as in setDeviceALLPlatfrom, so a UUID saved by either path
        // survives this call.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID))) {
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID, UUID.randomUUID().toString());
        }
    }

    /**
     * The Android id saved by setDeviceALLPlatfrom, or "".
     */
    public static String getEyuRealAndroidId() {
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_REALANDROIDID);
    }

    /**
     * The MAC address saved by setDeviceALLPlatfrom, or "".
     */
    public static String eyuMacAddress(Context context) {
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_REALMAC);
    }

    /**
     * The WebView user agent, falling back to the http.agent property, then "".
     */
    public static String getUserAgent(Context context) {
        // The value is computed on first use without locking, so concurrent first calls may each
        // compute it and the last write wins. The volatile field makes the stored string visible
        // to all threads.
        if (userAgent == null) {
            String ua = null;
            try {
                // Any Throwable from WebView, such as an unavailable WebView package, is dropped
                // so that the fallback below applies.
                ua = WebSettings.getDefaultUserAgent(context != null ? context : Utils.getApp());
            } catch (Throwable e) {
            }
            if (TextUtils.isEmpty(ua)) {
                // If http.agent is unset, the result is "". That "" is cached too, because the
                // field is no longer null, so WebView is not asked again.
                ua = System.getProperty("http.agent", "");
            }
            userAgent = ua;
        }
        return userAgent;
    }

    /**
     * The system language code, for example "zh".
     */
    public static String getSystemLanguage() {
        return LanguageUtils.getSystemLanguage().getLanguage();
    }

    /**
     * The country code of the current configuration, for example "CN", or "".
     */
    public static String getCountry(Context context) {
        // Reads the deprecated Configuration.locale field. The context must not be null.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Milliseconds since the epoch, like every ts sent by the SDK.
     */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Lowercase hex MD5 of the entries sorted by key as "k=v&k=v", followed by the sign key.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders the keys by natural String order, so the same entries always
        // produce the same string. A null value is appended as "null", and a null key makes the
        // TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // The separator goes before every entry except the first. Example: {b=2, a=1} gives
            // "a=1&b=2", and the key constant is then appended with no separator. Values are not
            // URL-encoded.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(NetWorkConst.KSignKey);
        // The hash is taken over UTF-8 bytes. EncryptUtils returns uppercase hex, hence the
        // toLowerCase.
        return EncryptUtils.encryptMD5ToString(sb.toString().getBytes(StandardCharsets.UTF_8)).toLowerCase();
    }

    /**
     * Sends an internal event to the SDK log server. Skipped without an activity; map may be null.
     */
    public static void report(Activity activity, String event, Map<String, String> map) {
        if (activity == null) {
            return;
        }
        MeritApiClient.networkWithUploadToServer(activity, event, map);
    }

    /**
     * A new user registered: fires the ad register conversion with the login type just saved, then
     * reports the event.
     */
    public static void reportRegister(Activity activity, String event, Map<String, String> map) {
        // The login type is read from SP, so it must be saved before this call. The ad conversion
        // fires before the server report.
        AdsManager.register(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE), true);
        MeritFactory.getInstance().reportToServer(activity, event, map);
    }

    /**
     * Reports {errorMsg: "msg[result]"} built from the error JSON ("" when it is null or has
     * neither field). Nothing is sent when the activity is null, and any exception is swallowed.
     */
    public static void reportErrorEvent(Activity activity, String event, JSONObject jsonObject) {
        try {
            Map<String, String> map = new ArrayMap<>();
            StringBuilder sb = new StringBuilder();
            if (jsonObject != null) {
                // hasAndNotNull guards getString, which throws on a missing key. Example:
                // {msg:"timeout", result:5} gives "timeout[5]", and {result:5} alone gives "[5]".
                if (ParserJsonUtils.hasAndNotNull(jsonObject, "msg")) {
                    sb.append(jsonObject.getString("msg"));
                }
                if (ParserJsonUtils.hasAndNotNull(jsonObject, "result")) {
                    sb.append("[" + jsonObject.getString("result") + "]");
                }
            }
            map.put("errorMsg", sb.toString());
            if (activity != null)
                MeritFactory.getInstance().reportToServer(activity, event, map);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the shared loading dialog of CoreUtil. cancelable lets the back key and a touch outside
     * close it.
     */
    public static void showLoading(Activity activity, boolean cancelable) {
        try {
            // Any dialog already held by CoreUtil is hidden first, so repeated calls replace the
            // dialog instead of stacking new ones. This step runs even when the activity is
            // finishing.
            CoreUtil.hideLoading(activity);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The dialog is kept in the shared CoreUtil field so that CoreUtil.hideLoading can
            // close it later.
            CoreUtil.mAlertDialog = new MeritAlertDialog(activity, "", cancelable);
            CoreUtil.mAlertDialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Closes the dialog through CoreUtil, so dialogs opened here and by CoreUtil are closed the
     * same way.
     */
    public static void hideLoading(Activity activity) {
        CoreUtil.hideLoading(activity);
    }

    /**
     * An 11-digit number starting with 1. Null gives false.
     */
    public static boolean isMobile(String phone) {
        return RegexUtils.isMobileSimple(phone);
    }

    /**
     * The saved account list, newest first. Read from SP directly, because MeritUserManager reads
     * it through here. Empty when nothing is saved or the value does not parse.
     */
    public static JSONArray getUserinfoInSP() {
        try {
            // The string is parsed on every call, so changes to the returned array are not written
            // back to SP. A malformed value lands in the catch and gives an empty array.
            String users = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_INFOMATION_ARRAY);
            if (!TextUtils.isEmpty(users)) {
                return new JSONArray(users);
            }
        } catch (Exception e) {
        }
        return new JSONArray();
    }

    /**
     * True when the game targets API 27 (Android 8.1) or higher. Such games read no IMEI and show
     * the privacy dialog instead of the privacy choice screen.
     */
    public static boolean isAbove27Game() {
        return Utils.getApp().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O_MR1;
    }

    /**
     * True when the game targets an API below 23 (Android 6.0), from before runtime permissions.
     */
    public static boolean isOldGame() {
        return Utils.getApp().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
    }

    /**
     * The user-centre H5 page for the logged-in user.
     */
    public static String getH5url(Context context) {
        // The stored id and account become uid and name. SDKH5_URL is passed as the page, and
        // getUrl uses it as a full base when it starts with http.
        return FaqHelper.getUrl(context, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), NetHostConst.SDKH5_URL);
    }

    /**
     * The third-party information sharing list page.
     */
    public static String getShareCheckUrl() {
        return NetWorkConst.KShareCheckURL;
    }

    /**
     * Logs the SDK marker and version under the SDK tag.
     */
    public static void showGameSDKTAG(Activity activity) {
        try {
            // A null activity or a missing string resource throws and is ignored, so this call
            // never interrupts the caller.
            Log.i(NetWorkConst.EYUTAG, "GameSDK version " + activity.getString(ResourceUtil.getStringId(activity, "sdk_version")));
        } catch (Throwable e) {
        }
    }
}
