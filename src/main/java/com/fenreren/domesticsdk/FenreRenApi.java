/*
 * Exposes a static facade over GameSDKApi in which each method calls one GameSDKApi static method,
 * passing its own arguments through in the same order. handlePayUI is the exception: it adds a
 * null fourth argument. The lifecycle methods relay a host Activity's onCreate, onStop, onPause,
 * onRestart, onResume and destroy events to the SDK, along with activity results, new intents and
 * permission results. Only the three string getters return values; other outcomes come back
 * through the JWApiCallback or JWBoolCallback passed in.
 */
package com.fenreren.domesticsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenreren.domesticsdk.callbacks.JWApiCallback;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.belnevex.mtsdk.GameSDKApi;

import java.util.HashMap;
import java.util.Map;

public class FenreRenApi {

    public static boolean isDebug = false;
    public static boolean isNeedLoading;

    /**
     * 获取应用内隐私协议链接
     */
    public static String getPrivacyUrl() {
        return GameSDKApi.getPrivacyUrl();
    }

    /**
     * 获取游戏服务协议链接
     */
    public static String getProtocolUrl() {
        return GameSDKApi.getProtocolUrl();
    }

    /**
     * This overload also passes activityConfigKey through. The five-argument overload below calls
     * a GameSDKApi overload without it.
     */
    public static void init(Activity activity, JWApiCallback apiCallback, String gameId, String gameKey, String payChannel, String activityConfigKey) {
        GameSDKApi.init(activity, apiCallback, gameId, gameKey, payChannel, activityConfigKey);
    }

    public static void init(Activity activity, JWApiCallback apiCallback, String gameId, String gameKey, String payChannel) {
        GameSDKApi.init(activity, apiCallback, gameId, gameKey, payChannel);
    }

    public static void login(Activity activity, JWApiCallback apiCallback, boolean pIsAutoLogin, boolean pHideLoadingFlag) {
        GameSDKApi.login(activity, apiCallback, pIsAutoLogin, pHideLoadingFlag);
    }

    public static String getUserUid() {
        return GameSDKApi.getUserUid();
    }

    public static void logout(Activity activity, String extra) {
        GameSDKApi.logout(activity, extra);
    }

    public static void inSideLogin(Activity activity, JWApiCallback apiCallback) {
        GameSDKApi.inSideLogin(activity, apiCallback);
    }

    /**
     * Forwards to GameSDKApi.onPay rather than a method named Pay, and the result arrives through
     * payApiCallback.
     */
    public static void Pay(Activity activity, JWApiCallback payApiCallback) {
        GameSDKApi.onPay(activity, payApiCallback);
    }

    public static void handlePayUI(Activity activity, JWApiCallback payApiCallback, String payInfo) {
        // GameSDKApi.handlePayUI takes four arguments but this facade takes only three, so null is
        // supplied as the fourth.
        GameSDKApi.handlePayUI(activity, payApiCallback, payInfo, null);
    }

    public static void customerLogin(Activity activity, JWApiCallback payApiCallback) {
        GameSDKApi.customerLogin(activity, payApiCallback);
    }

    public static void swithUser(JWApiCallback pApiCallback) {
        GameSDKApi.swithUser(pApiCallback);
    }

    /**
     * 上报数据
     */
    public static void reportToServer(Activity pActivity, String pEventName, Map pParamMap) {
        // pParamMap is a raw Map and is passed through as is, so no key or value types are checked
        // here.
        GameSDKApi.reportToServer(pActivity, pEventName, pParamMap);
    }

    public static void openActivityWeb(Activity pActivity, String pUrl, boolean hideLoadingTips) {
        GameSDKApi.openActivityWeb(pActivity, pUrl, hideLoadingTips);
    }

    /**
     * Takes a HashMap rather than a Map, so callers must pass that concrete type. The config comes
     * back through pApiCallback.
     */
    public static void getActivityConfig(Activity pActivity, HashMap pParamMap, JWApiCallback pApiCallback) {
        GameSDKApi.getActivityConfig(pActivity, pParamMap, pApiCallback);
    }

    public static void openCustomPage(Context pContext, String pType, String pGameUserId, String pSdkTipsText, String pPromptText, boolean pIsShowPrompt) {
        GameSDKApi.openCustomPage(pContext, pType,pGameUserId,pSdkTipsText,pPromptText,pIsShowPrompt);
    }

    public static void openEyuWebviewPage(Activity pActivity) {
        // The names differ here: openEyuWebviewPage forwards to GameSDKApi.openWebviewPage.
        GameSDKApi.openWebviewPage(pActivity);
    }

    public static void openFAQPage(Activity pActivity, String pGameUserId, String pProofData1, String pProofData2, String pProofData3, boolean pIsShowProofText) {
        GameSDKApi.openFAQPage(pActivity, pGameUserId, pProofData1, pProofData2, pProofData3, pIsShowProofText);
    }

    public static void openPurposeUrl(Activity pActivity, String purposeType, boolean hideTopMenu) {
        GameSDKApi.openPurposeUrl(pActivity, purposeType, hideTopMenu);
    }

    /////////////////////// 悬浮窗 ///////////////////////

    public static void showFloatingWindow(Activity pActivity) {
        GameSDKApi.showFloatingWindow(pActivity);
    }

    public static void hideFloatingWindow() {
        GameSDKApi.hideFloatingWindow();
    }

    /////////////////////// 生命周期 ///////////////////////

    public static void onCreate(Activity pActivity) {
        GameSDKApi.onCreate(pActivity);
    }

    public static void onStop(Activity pActivity) {
        GameSDKApi.onStop(pActivity);
    }

    public static void onDestory(Activity pActivity) {
        // The target keeps the spelling onDestory, so renaming this method must not change the
        // call it makes.
        GameSDKApi.onDestory(pActivity);
    }

    public static void onPause(Activity pActivity) {
        GameSDKApi.onPause(pActivity);
    }

    public static void onRestart(Activity pActivity) {
        GameSDKApi.onRestart(pActivity);
    }

    public static void onResume(Activity pActivity) {
        GameSDKApi.onResume(pActivity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other lifecycle relays, this one takes no Activity; only the request code,
        // result code and Intent are passed.
        GameSDKApi.onActivityResult(requestCode, resultCode,data);
    }

    public static void onIntent(Intent intent) {
        // Maps onto GameSDKApi.onNewIntent even though this method is named onIntent.
        GameSDKApi.onNewIntent(intent);
    }

    public static void OnPermissionResponse(Activity pActivity, int requestCode, String[] permissions, int[] grantResults) {
        // The capitalised name forwards to the lowercase GameSDKApi.onPermissionResponse, together
        // with the Activity and the raw request arrays.
        GameSDKApi.onPermissionResponse(pActivity, requestCode, permissions, grantResults);
    }

    public static void exit(Activity pActivity, JWBoolCallback pBoolCallback) {
        // The exit decision is delivered to pBoolCallback rather than returned.
        GameSDKApi.exit(pActivity, pBoolCallback);
    }

    public static void startWelcome(Activity splashActivity) {
        // Expects the splash Activity, which is passed straight to GameSDKApi.startWelcome.
        GameSDKApi.startWelcome(splashActivity);
    }
}
