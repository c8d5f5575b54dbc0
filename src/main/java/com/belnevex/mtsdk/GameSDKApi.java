/*
 * Exposes the SDK to a game as static calls: most methods log through MeritCLog and forward their
 * arguments to the MeritFactory singleton, the MeritApiClient network layer, FaqHelper web pages
 * or FloatManager. Requests report back through the callback objects passed in; the only values
 * returned are the stored user id and the two NetWorkConst URLs. inSideLogin picks a network login
 * from values saved in SPUtils preferences. Two static fields are shared: firstClickTime, a
 * 2-second debounce used by both onPay and openActivityWeb, and gameActivity, which
 * onActivityResult and onNewIntent forward in place of an activity argument.
 */
package com.belnevex.mtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.callbackhelpers.ApiCallbackWithErrorDialog;
import com.belnevex.mtsdk.callbackhelpers.PayClickHandler;
import com.belnevex.mtsdk.callbackhelpers.UrlOpener;
import com.belnevex.mtsdk.callbackhelpers.PayDialog;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.plugin.point.FloatManager;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * <p>This is the Game API Tool Class ，Mainly for game developers to get the interface through this class to use the MTSDK
 */

public class GameSDKApi {

    /**
     * Holds milliseconds since the epoch and is shared by onPay and openActivityWeb, so a call to
     * either one blocks the other too. For example, if it is set at 10000, a call at 11500 gives
     * 1500 < 2000 and is dropped. Its starting value of 0 lets the first call through, because the
     * current epoch time is far above 2000.
     */
    public static long firstClickTime;//记录时间,2秒内不再重复点击

    public static MeritApiCallback loginApiCallback;
    /**
     * Volatile, so a value written on one thread is seen by whichever thread calls
     * onActivityResult or onNewIntent; those two methods read this field instead of taking an
     * activity.
     */
    public static volatile Activity gameActivity;

    /**
     * <p>Starts a customer login request.</p>
     */
    public static void customerLogin(final Activity activity, final MeritApiCallback callback) {
        MeritCLog.showLogI("===>>customerLogin===>callback is null" + (callback == null));
        // Goes straight to the network client; inSideLogin also ends here when no stored login can
        // be replayed.
        MeritApiClient.networkWithCustomer(activity, callback);
    }

    /**
     * <p>Call SDK exit interface</p>
     */

    public static void exit(final Activity activity, final MeritBoolCallback boolCallback) {
        MeritCLog.showLogI("===>>exit===exitlistener is null:" + (boolCallback == null));
        MeritFactory.getInstance().exit(activity, boolCallback);
    }
    public static String getUserUid() {
        // Reads from the default SPUtils preferences, so it returns whatever a previous login
        // saved under this key.
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }

    /**
     * get webview config
     * */
    public static void getActivityConfig(final Activity activity, HashMap headers, final MeritApiCallback callback) {
        MeritCLog.showLogI("===>>getActivityConfig===callback is null:" + (callback == null));
        // headers are passed through unchanged, and the config arrives only through callback.
        MeritApiClient.networkH5JumpConfig(activity, headers, callback);
    }

    public static String getPrivacyUrl() {
        MeritCLog.showLogI("===>>getPrivacyUrl===>");
        // Returns a static NetWorkConst value without making any request.
        return NetWorkConst.KPrivacyURL;
    }

    public static String getProtocolUrl() {
        MeritCLog.showLogI("===>>getProtocolUrl===>");
        return NetWorkConst.KProtocolURL;
    }

    /**
     * Shows the payment dialog for the given order price and third-party pay options.
     */
    public static void handlePayUI(final Activity activity, final MeritApiCallback callback, final String currentOrderPrice, final JSONArray jsonArray) {
        MeritCLog.showLogI("===>>handlePUI<<===");
        // Clears any loading indicator before the dialog is built.
        MeritTool.hideLoading(activity);
        // Double.valueOf needs a numeric string: "6.00" becomes 6.0, while null or non-numeric
        // text throws before any dialog is shown. Clicks go to a PayClickHandler that holds the
        // same activity and callback.
        PayDialog payDialog = new PayDialog(activity).setData(Double.valueOf(currentOrderPrice), 0).setListener(new PayClickHandler(activity, callback));
        // thirdPayData is assigned after construction but before show(), so the pay options are in
        // place when the dialog appears.
        payDialog.thirdPayData = jsonArray;
        payDialog.show();
    }

    public static void hideFloatingWindow() {
        MeritCLog.showLogI("===>>hideFloatingWindow<<===");
        // Tears down the floating window that showFloatingWindow creates through
        // FloatManager.init.
        FloatManager.getInstance().onDestory();
    }

    /**
     * <p>Logs in again with the last saved login type and credentials,
     * falling back to {@link #customerLogin} when nothing usable is stored.</p>
     */
    public static void inSideLogin(final Activity activity, final MeritApiCallback callback) {
        MeritCLog.showLogI("===>>inSideLogin===>callback is null:" + (callback == null));

        // All four values come from preferences saved by earlier logins; only the type tag selects
        // the branch below.
        String type = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);
        String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        String pws = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        String userId = MeritTool.getUserLoginName();
        MeritCLog.showLogI("type is :" + type);

        // Each branch sends a different login-type argument: "1" for account and password, "2" for
        // MOBI and one_click_chuanglan, and the type name itself for DYAPP and WXAPP. Among the
        // code-login branches, only MOBI sends the stored password; the others send an empty
        // string.
        if (type.equals("ACPW")) {
            MeritApiClient.networkWithAccountLogin(activity, account, pws, token, "1", callback);
        } else if (type.equals("MOBI")) {
            MeritApiClient.networkWithregLoginByCode(activity, account, "", token, "2", userId, pws, callback);

        } else if (type.equals("one_click_chuanglan")) {
            MeritApiClient.networkWithregLoginByCode(activity, account, "", token, "2", userId, "", callback);

        } else if (type.equals("DYAPP")) {
            MeritApiClient.networkWithregLoginByCode(activity, account, "", token, "DYAPP", userId, "", callback);

        } else if (type.equals("WXAPP")) {
            MeritApiClient.networkWithregLoginByCode(activity, account, "", token, "WXAPP", userId, "", callback);
        } else if ((!TextUtils.isEmpty(userId)) && (!TextUtils.isEmpty(token))) {
            MeritApiClient.networkWithregLoginByCode(activity, "", "", token, "GUEST", userId, "", callback);
        } else {
            customerLogin(activity, callback);
        }
    }

    /**
     * <p> Sets the sign key and initializes the SDK.
     * The process is terminated when the sign key is empty.</p>
     */
    public static void init(final Activity activity, final MeritApiCallback iApiCallBack, String gameId, String gameCode, String signKey, final String platform) {
        // The key is stored before the check, so an empty key is still written to NetWorkConst
        // just before the process exits.
        NetWorkConst.KSignKey = signKey;
        if (TextUtils.isEmpty(signKey)) {
            MeritCLog.showLogE("传入的游戏gameSign错误,主动断掉进程,请检查配置");
            // System.exit ends the process, so the return below is never reached and iApiCallBack
            // is never invoked.
            System.exit(0);
            return;
        }
        // Continues with the five-argument init, which sets up logging and then the factory.
        init(activity, iApiCallBack, gameId, gameCode, platform);
    }

    /**
     * <p> Starts the SDK login.</p>
     */
    public static void login(final Activity activity, final MeritApiCallback callBack, final boolean isNeedLoginNotify, boolean isUseSdkDefaultLogin) {
        Log.i(NetWorkConst.EYUTAG, "ptLogin");

        MeritCLog.showLogI("===>>login===>isNeed:" + isNeedLoginNotify + "  ===>landscape" + isUseSdkDefaultLogin);
        // Both flags are forwarded unchanged to the factory's login.
        MeritFactory.getInstance().login(activity, callBack, isNeedLoginNotify, isUseSdkDefaultLogin);
    }

    /**
     * <p> Logs out through the SDK.</p>
     */
    public static void logout(Activity activity, String tag) {
        MeritCLog.showLogI("===>>logout===" + tag);
        MeritFactory.getInstance().logout(activity, tag);
    }

    /**
     * Forwards activity results to the SDK.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        MeritCLog.showLogI("===>>onActivityResult===requestCode:" + requestCode + " === resultCode:" + resultCode);
        // Uses gameActivity rather than an argument, so the result is handled with whatever
        // activity that field holds at call time, or null if it was never set.
        MeritFactory.getInstance().onActivityResult(gameActivity, requestCode, resultCode, data);

    }

    /**
     * <p> Call from the game's onCreate</p>
     */
    public static void onCreate(final Activity activity) {
        MeritCLog.showLogI("===>>OnDestory<<===");
        // The lifecycle methods from here through onStop each forward the same activity to the
        // matching MeritFactory method, so the SDK sees an event only when the game calls the
        // method from its callback of the same name.
        MeritFactory.getInstance().onCreate(activity);
    }

    /**
     * <p> Call from the game's onDestroy</p>
     */
    public static void onDestory(Activity activity) {
        MeritCLog.showLogI("===>>OnDestory<<===");
        MeritFactory.getInstance().onDestroy(activity);
    }

    /**
     * <p> Forwards a new intent to the SDK</p>
     */
    public static void onNewIntent(Intent data) {
        MeritCLog.showLogI("===>>onIntent<<===");
        MeritFactory.getInstance().onNewIntent(gameActivity, data);

    }

    /**
     *<p> Call from the game's onPause</p>
     */
    public static void onPause(Activity activity) {
        MeritCLog.showLogI("===>>onPause<<===");
        MeritFactory.getInstance().onPause(activity);

    }

    /**
     * Starts a payment; clicks within 2 seconds of the last one are ignored.
     */
    public static void onPay(final Activity activity, final MeritApiCallback callback) {
        MeritCLog.showLogI("===>>onPay===>");
        // The check runs before the timestamp is updated, so repeated taps keep failing until 2000
        // ms have passed since the last accepted call, not since the last tap.
        if ((System.currentTimeMillis() - firstClickTime) < 2000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();
        // The game's callback is wrapped together with the activity before it reaches the
        // factory's Pay.
        MeritFactory.getInstance().Pay(activity, new ApiCallbackWithErrorDialog(callback, activity));
    }

    /**
     * Forwards permission request results to the SDK
     */
    public static void onPermissionResponse(final Activity activity, final int requestCode, final String permissions[], final int[] grantResults) {
        MeritCLog.showLogI("===>>OnPermissionResponse===requestCode:" + requestCode);
        MeritFactory.getInstance().onPermissionResponsee(activity, requestCode, permissions, grantResults);

    }

    /**
     * <p> Call from the game's onRestart</p>
     */
    public static void onRestart(Activity activity) {
        MeritCLog.showLogI("===>>OnRestart<<===");
        MeritFactory.getInstance().onRestart(activity);
    }

    /**
     * <p> Call from the game's onResume</p>
     */
    public static void onResume(Activity activity) {
        MeritCLog.showLogI("===>>OnResume<<===");
        MeritFactory.getInstance().onResume(activity);
    }


    /**
     * <p> Call from the game's onStop</p>
     */

    public static void onStop(Activity activity) {
        MeritCLog.showLogI("===>>OnStop<<===");
        MeritFactory.getInstance().onStop(activity);
    }

    /**
     * Opens the page on the UI thread; clicks within 2 seconds of the last one are ignored.
     */
    public static void openActivityWeb(Activity activity, String url, boolean useDefaultWebview) {
        MeritCLog.showLogI("===>>openActivityWeb===url:" + url + "  === inAppBrowser" + useDefaultWebview);
        if ((System.currentTimeMillis() - firstClickTime) < 2000) {
            return;
        }
        // The timestamp is updated before the null and empty checks, so a call with a null
        // activity or an empty url still starts a new 2-second window in which onPay and
        // openActivityWeb calls are ignored.
        firstClickTime = System.currentTimeMillis();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Opening is posted with runOnUiThread, so this method can be called from a background
            // thread.
            activity.runOnUiThread(new UrlOpener(useDefaultWebview, activity, url));
        }

    }

    /**
     * Opens the custom service page.
     */
    public static void openCustomPage(Context context, String roleId, String roleName, String serverId, String lang, boolean inAppBrowser) {

        MeritCLog.showLogI("===>>openCustomPage===>roleId:" + roleId + "  ===>roleName：" + roleName + "  ===>sid:" + serverId + "  ===>lang:" + lang + "  ===>inapp:" + inAppBrowser);
        // Shares FaqHelper.openFAQPage with openFAQPage; only the last argument differs, "custom"
        // here and "faq" there, and this variant accepts any Context.
        FaqHelper.openFAQPage(context, roleId, roleName, serverId, lang, inAppBrowser, "custom");
    }

    /**
     * Opens the FAQ page.
     */
    public static void openFAQPage(Activity activity, String roleId, String roleName, String serverId, String lang, boolean inAppBrowser) {
        MeritCLog.showLogI("===>>openFAQPage===>roleId:" + roleId + "  ===>roleName：" + roleName + "  ===>sid:" + serverId + "  ===>lang:" + lang + "  ===>inapp:" + inAppBrowser);
        FaqHelper.openFAQPage(activity, roleId, roleName, serverId, lang, inAppBrowser, "faq");
    }


    /**
     * <p> Opens the given url</p>
     */
    public static void openPurposeUrl(Activity activity, String url, boolean useDefaultWebview) {
        MeritCLog.showLogI("===>>openPurposeUrl<<===");
        // Unlike openActivityWeb, this path has no debounce and no null or empty url check of its
        // own.
        FaqHelper.open(activity, url, useDefaultWebview);
    }

    /**
     * <p> Opens the configured H5 page in the built-in browser</p>
     */
    public static void openWebviewPage(Activity activity) {
        MeritCLog.showLogI("===>>openEyuWebviewPage<<===");
        // MeritTool computes the url from the activity, and openPurposeUrl then opens it with
        // useDefaultWebview set to true.
        String url = MeritTool.getH5url(activity);
        Log.e(NetWorkConst.EYUTAG, url);
        openPurposeUrl(activity, url, true);
    }

    /**
     * Reports an event to the server.
     */
    public static void reportToServer(Activity activity, String eventName, Map eventValues) {
        // eventValues must not be null, because toString is called for this log line before the
        // map is forwarded.
        MeritCLog.showLogI("===>>reportToServer===>eventName:" + eventName + "  ===>eventValues：" + eventValues.toString());
        MeritFactory.getInstance().reportToServer(activity, eventName, eventValues);
    }

    /**
     * Shows the floating window.
     */
    public static void showFloatingWindow(Activity activity) {
        MeritCLog.showLogI("===>>showFloatingWindow<<===");
        // The window is created through FloatManager.init; hideFloatingWindow removes it through
        // onDestory.
        FloatManager.getInstance().init(activity);
    }

    /**
     * Start the sdk welcome interface
     */
    public static void startWelcome(Activity activity) {
        MeritCLog.showLogI("===>>startWelcome===");
        MeritFactory.getInstance().startWelcomeAnim(activity);
    }

    /**
     * The game switch user
     */

    public static void swithUser(final MeritApiCallback iApiCallBack) {
        MeritCLog.showLogI("===>>swithUser===iapiCallBack is null:" + (iApiCallBack == null));
        MeritFactory.getInstance().swithUser(iApiCallBack);
    }

    /**
     * <p> Initializes the SDK</p>
     */

    public static void init(final Activity activity, final MeritApiCallback iApiCallBack, String gameId, String gameCode, final String platform) {
        // Logging is set up before the first log call in this method and before factory init.
        MeritCLog.initLog();
        MeritCLog.showLogI("===>>init===>callback is null:" + (iApiCallBack == null) + " ==>gameId:" + gameId + "  ==>gameCode:" + gameCode + "  ==>platform:" + platform);
        MeritFactory.getInstance().init(activity, iApiCallBack, gameId, gameCode, platform);

    }


}
