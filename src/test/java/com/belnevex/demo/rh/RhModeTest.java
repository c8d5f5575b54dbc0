/*
 * Runs the demo with the SDK in RH mode and checks that init, login and payment go through the
 * channel class. Static fields on that class, set through reflection by seam(), make its login
 * fail or its payment succeed. startApp() clears the SDK's cached factory and manager and the
 * stored preferences, so each test gets a fresh SDK. resetSeams puts the seams back after every
 * test. Login results are read from the demo's tvMessage and matched against the backend.
 */
package com.belnevex.demo.rh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.belnevex.demo.DemoHarness;
import com.belnevex.demo.MainActivity;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.rh.RhApi;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.out.MeritRhManager;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/**
 * Job 37, RH (fused-channel) mode: runs only under the Maven profile -Prh, which puts the channel
 * stand-in com.belnevex.rhsdk.MeritRhImp on the class path (its test seams are set by reflection,
 * as the default build does not compile it).
 */
@RunWith(RobolectricTestRunner.class)
public class RhModeTest {

    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = DemoHarness.pointAtBackend();
    }

    @After
    public void resetSeams() throws Exception {
        // Reset after each test, so a failing test cannot leave the channel login failing or
        // payment paid for later tests.
        seam("testLoginError", null);
        seam("testPayPaid", false);
    }

    @Test
    public void initLoginAndPayRunThroughTheChannel() throws Exception {
        MainActivity activity = startApp();
        TextView message = (TextView) DemoHarness.find(activity, "tvMessage");
        assertEquals("{\"result\":1,\"msg\":\"SUCCESS\"}", message.getText().toString());

        DemoHarness.find(activity, "CustomLoginButton").performClick();
        assertTrue(DemoHarness.waitFor(() -> message.getText().toString().contains("loginToken"), 10));
        // The backend's uid for the channel account is what both the login result and the stored
        // user id must carry.
        String uid = server.uidOf("channel:eyu:rhplayer");
        assertTrue(message.getText().toString().contains("\"uid\":\"" + uid + "\""));
        assertEquals(uid, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));

        // Set after login and before the tap, so only this payment takes the paid path.
        seam("testPayPaid", true);
        DemoHarness.find(activity, "InpurchesButton").performClick();
        assertTrue(DemoHarness.waitFor(() -> message.getText().toString().contains("支付成功"), 10));
        // The whole message is compared, including the order id the backend issued last.
        assertEquals("{\"result\":1,\"msg\":\"支付成功\",\"order_id\":\"" + server.lastOrderId() + "\"}",
                message.getText().toString());
    }

    @Test
    public void failedChannelLoginFailsTheGameAndOffersARetry() throws Exception {
        MainActivity activity = startApp();
        // Set after startApp, so init succeeds and only the login that follows fails.
        seam("testLoginError", "{\"result\":-2,\"msg\":\"渠道登录失败\"}");
        DemoHarness.find(activity, "CustomLoginButton").performClick();
        assertTrue(DemoHarness.waitFor(() -> DemoHarness.latestDialog() != null
                && DemoHarness.texts(DemoHarness.latestDialog().getWindow().getDecorView()).contains("渠道登录失败[-2]"), 10));
        assertTrue(DemoHarness.waitFor(() -> server.events().stream().anyMatch(e -> "loginFail".equals(e.name)
                && "渠道登录失败[-2]".equals(e.content.get("errorMsg").getAsString())), 10));

        // Cleared before the retry is tapped, so the second login reaches the channel normally.
        seam("testLoginError", null);
        Dialog retry = DemoHarness.latestDialog();
        DemoHarness.find(retry, "btnOk").performClick();
        TextView message = (TextView) DemoHarness.find(activity, "tvMessage");
        assertTrue(DemoHarness.waitFor(() -> message.getText().toString().contains("loginToken"), 10));
    }

    /** A fresh SDK in RH mode, the demo started and its privacy dialog accepted. */
    private MainActivity startApp() {
        // Both cached instances are cleared so the factory and the RH manager are built again for
        // this test.
        MeritFactory.starpyImpl = null;
        MeritRhManager.eyuRhManager = null;
        MeritHeader.isInitStatus = false;
        // Restored to 3 so each test starts with the same retry count.
        RhApi.retryCount = 3;
        GameSDKApi.firstClickTime = 0;
        SPUtils.getInstance().clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHarness.settle(1000);
        DemoHarness.find(DemoHarness.latestDialog(), "btnOk").performClick();
        DemoHarness.settle(1000);
        return activity;
    }

    private static void seam(String field, Object value) throws Exception {
        Class.forName("com.belnevex.rhsdk.MeritRhImp").getField(field).set(null, value);
    }
}
