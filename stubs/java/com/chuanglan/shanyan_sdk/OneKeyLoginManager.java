// Stand-in for the Shanyan one-key login SDK (not served by any registry): carrier one-key login, answered on the main looper.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Codes: 1022 init or phone pre-fetch done, 1023 no carrier one-key service, 1000 auth page
 * opened or login done, 1011 user cancelled. Every answer is posted to the main looper. Without
 * testLoginCode this is a device without a carrier one-key service (no SIM or no mobile data, as
 * on any JVM): init succeeds, but phone pre-fetch and the auth page answer 1023.
 */
public class OneKeyLoginManager {

    /**
     * TEST SEAM, set only by tests (reset it afterwards). Non-null plays a device whose carrier
     * serves one-key login and a user who ticks the privacy box and taps the login button:
     * getPhoneInfo answers 1022, openLoginAuth answers 1000, the action listener gets (2, 1) for
     * the ticked box, then the login listener gets this code. Code 1000 comes with
     * {"token": ...}, a token derived from the app id and the login attempt; any other code (1011
     * for a cancel) with {"innerCode": ..., "innerDesc": ...}.
     */
    public static volatile Integer testLoginCode;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private volatile String appId;
    private int loginCount;
    private volatile boolean checkBoxValue;
    private volatile boolean authPageOpen;
    private volatile ActionListener actionListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, result(1022, "init done"));
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final int code = testLoginCode == null ? 1023 : 1022;
        post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(code, result(code, code == 1022 ? "phone number pre-fetched" : "no carrier one-key login on this device"));
            }
        });
    }

    /**
     * Page settings are taken and dropped: the stand-in draws no auth page.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * No page, so there is no loading indicator to show or hide.
     */
    public void setLoadingVisibility(boolean visible) {
    }

    public void setCheckBoxValue(boolean checked) {
        this.checkBoxValue = checked;
    }

    public void finishAuthActivity() {
        authPageOpen = false;
    }

    /**
     * With isFinish the page closes by itself after a successful login. The login answer comes
     * only while the page is still open.
     */
    public void openLoginAuth(final boolean isFinish, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final Integer loginCode = testLoginCode;
        if (loginCode == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(1023, result(1023, "no carrier one-key login on this device"));
                }
            });
            return;
        }
        authPageOpen = true;
        post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(1000, result(1000, "auth page opened"));
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (!authPageOpen) {
                    return;
                }
                if (!checkBoxValue) {
                    checkBoxValue = true;
                    if (actionListener != null) {
                        actionListener.ActionListner(2, 1, "privacy box ticked");
                    }
                }
                if (loginCode == 1000) {
                    if (isFinish) {
                        authPageOpen = false;
                    }
                    loginListener.getOneKeyLoginStatus(1000, "{\"token\":" + JSONObject.quote(nextToken()) + "}");
                } else {
                    loginListener.getOneKeyLoginStatus(loginCode, result(loginCode, loginCode == 1011 ? "user cancelled" : "one-key login failed"));
                }
            }
        });
    }

    private synchronized String nextToken() {
        String token = nextLoginToken();
        loginCount++;
        return token;
    }

    /**
     * TEST SEAM: the token the next successful login hands over, so a test can tell the backend
     * stand-in which number it stands for.
     */
    public synchronized String nextLoginToken() {
        return UUID.nameUUIDFromBytes((appId + ":" + (loginCount + 1)).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String result(int code, String description) {
        return "{\"innerCode\":" + code + ",\"innerDesc\":" + JSONObject.quote(description) + "}";
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
