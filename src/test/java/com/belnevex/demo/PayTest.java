/*
 * Drives the demo's pay flow end to end under Robolectric against a local BackendServer. A guest
 * is logged in, a pay button opens the PayDialog, and a tapped row creates an order on the server.
 * Depending on the configured channel, the SDK then either starts a web or QR pay page or calls
 * the WeChat and Alipay classes, whose static test fields pick their answer. Results are read from
 * three places: the demo's tvMessage text, the server's event log of purchase reports, and the
 * SqlLiteManager table of pending orders. Much SDK state is static, so reset and startedDemo
 * return it to a fresh-install state around each test.
 */
package com.belnevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnevex.mtsdk.GameSDKApi;
import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.MeritQrCodeActivity;
import com.belnevex.mtsdk.activity.MeritWebPayActivity;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbackhelpers.PayClickHandler;
import com.belnevex.mtsdk.callbackhelpers.PayDialog;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.dialog.PlayerHelpDialog;
import com.belnevex.mtsdk.network.PayOrderHandler;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.db.SqlLiteManager;
import com.belnevex.mtsdk.sdk.plugin.db.entity.OrderReportEnter;
import com.belnevex.mtsdk.sdk.util.CheckOrderTimer;
import com.belnevex.mtsdk.sdk.util.StableForegroundTimer;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

/** Jobs 23 to 27: the demo's pay buttons, the pay dialog, each pay page or billing stand-in, and the pending-order store. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Shared by every test in the class; tests may narrow its pay_channel config, which reset
     * restores.
     */
    private static BackendServer server;
    private MainActivity demo;
    /**
     * Filled by login from the login callback's JSON; payMistakesTheCodeChecks passes it to
     * payLimit.
     */
    private String uid;

    @BeforeClass
    public static void backend() {
        server = DemoHarness.pointAtBackend();
    }

    @After
    public void reset() {
        // Puts back the Alipay and WeChat web-pay channels that most tests rely on, after a test
        // has replaced them with QR or app pay.
        server.config("pay_channel", Arrays.asList("al_wv_pay", "wx_wv_pay"));
        // While these are null, the pay classes return the cancel and not-installed answers that
        // the app-pay test checks first.
        WXPay.testWeChatErrCode = null;
        Alipay.testResultStatus = null;
        AdsManager.mIBaseAds = null;
        MeritHeader.ReportPlatform = "";
        MeritHeader.isInitStatus = false;
        // The SDK keeps the time of the last pay click here; a second tap right after the first
        // opens no second dialog, so every deliberate tap starts from zero.
        GameSDKApi.firstClickTime = 0;
        // Stopped so that scheduled checks started in one test do not keep running into the next.
        StableForegroundTimer.getInstance().stopTimer();
        CheckOrderTimer.getInstance().stopTimer();
        SPUtils.getInstance().clear();
        SPUtils.getInstance("merit_deviceinfo").clear();
    }

    @Test
    public void payButtonOpensTheDialogAndCreatesTheOrder() {
        loggedInDemo();
        PayDialog dialog = tapPay("InpurchesButton");
        // The dialog's texts in view order: the price, then one row per configured channel; ¥6.00
        // matches the stored amount of 600 read in hundredths.
        assertEquals("¥6.00\n支付宝支付\n微信支付\n", DemoHarness.texts(dialog.getWindow().getDecorView()));
        tapRow(dialog, "微信支付");
        assertEquals("{\"result\":1,\"msg\":\"打开微信内置网页成功\"}", message());
        // Web pay answers the game at once and starts MeritWebPayActivity, carrying the order id
        // the server has just issued.
        Intent page = shadowOf(demo).getNextStartedActivity();
        assertEquals(MeritWebPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.lastOrderId(), page.getStringExtra("orderId"));
        // The pending order is written asynchronously, hence the wait; the amount is kept in
        // hundredths, so 600 here means ¥6.00.
        assertTrue(DemoHarness.waitFor(() -> stored(server.lastOrderId()) != null, 5));
        assertEquals(600, stored(server.lastOrderId()).amount);
    }

    @Test
    public void webPayHandsOverToWeChatAndReportsThePaidOrder() {
        loggedInDemo();
        reportPurchasesToTheServer();
        tapRow(tapPay("Inpurches2Button"), "微信支付");
        String order = server.lastOrderId();
        // The started intent is replayed into a real page so that its WebView client can be
        // driven.
        MeritWebPayActivity page = Robolectric.buildActivity(MeritWebPayActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        WebView web = page.webView;
        shadowOf(web).getWebViewClient().onLoadResource(web, "weixin://wap/pay?prepay=" + order);
        assertEquals("weixin://wap/pay?prepay=" + order, shadowOf(page).getNextStartedActivity().getDataString());
        // After the server marks the order paid, settling 2100 ms gives the page time to learn of
        // the payment and finish.
        server.markPaid(order);
        DemoHarness.settle(2100);
        assertTrue(page.isFinishing());
        // The paid order is reported with its amount in whole yuan ("6"), and then it leaves the
        // pending table.
        assertTrue(DemoHarness.waitFor(() -> purchaseOf(order) != null, 10));
        assertEquals("6", purchaseOf(order).get("currencyAmount").getAsString());
        assertTrue(DemoHarness.waitFor(() -> stored(order) == null, 5));
    }

    @Test
    public void qrPayShowsTheAmountPage() {
        server.config("pay_channel", Arrays.asList("wx_native"));
        loggedInDemo();
        tapRow(tapPay("InpurchesButton"), "微信扫码支付");
        assertEquals("{\"result\":1,\"msg\":\"打开微信扫码网页成功\"}", message());
        String order = server.lastOrderId();
        MeritQrCodeActivity page = Robolectric.buildActivity(MeritQrCodeActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        assertEquals("6.00", ((TextView) DemoHarness.find(page, "tvName")).getText().toString());
        // The QR page loads the bundled HTML with these query parameters: the WeChat QR pay URL
        // ending in the order id, the amount in yuan, the order id again, and a pwidth of 120.
        assertEquals("file:///android_asset/meritpay/index.html?p=weixin://wxpay/bizpayurl?pr=" + order
                + "&amount=6.00&order_id=" + order + "&pwidth=120", shadowOf(page.webView).getLastLoadedUrl());
        // btnOk simply closes the page and reports no pay result.
        DemoHarness.find(page, "btnOk").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void appPayAnswersThroughTheBillingStandIns() {
        server.config("pay_channel", Arrays.asList("al_app_pay", "wx_app_pay"));
        loggedInDemo();
        reportPurchasesToTheServer();
        tapRow(tapPay("InpurchesButton"), "支付宝支付");
        // Both failures arrive as java.lang.Error text that carries the SDK's own code beside the
        // original code; for WeChat these differ, 11043 against 1.
        assertEquals("java.lang.Error: {\"result\":11042,\"msg\":\"支付取消\",\"originErrorCode\":11042,\"originErrorMsg\":\"支付取消\"}", message());
        tapRow(tapPay("InpurchesButton"), "微信支付");
        assertEquals("java.lang.Error: {\"result\":11043,\"msg\":\"未安装微信或微信版本过低\",\"originErrorCode\":1,\"originErrorMsg\":\"未安装微信或微信版本过低\"}", message());
        // A failed app pay reports no purchase to the server.
        assertNull(purchaseOf(server.lastOrderId()));

        // An error code of 0 makes the WeChat path report success once the order is paid.
        WXPay.testWeChatErrCode = 0;
        // Remembered so that the wait below can tell when the tap has produced a new order id.
        String before = server.lastOrderId();
        PayDialog dialog = tapPay("InpurchesButton");
        rowOf(dialog, "微信支付").performClick();
        // the order is paid on the server before the SDK hears back from WeChat
        assertTrue(DemoHarness.waitFor(() -> !before.equals(server.lastOrderId()) && server.markPaid(server.lastOrderId()), 5));
        DemoHarness.settle(1000);
        // Unlike the init message, this success reply carries result as the string "1".
        assertEquals("{\"result\":\"1\",\"msg\":\"支付成功\"}", message());
        assertTrue(DemoHarness.waitFor(() -> purchaseOf(server.lastOrderId()) != null, 10));
    }

    @Test
    public void storedOrdersAreSettledAtTheNextInit() {
        loggedInDemo();
        reportPurchasesToTheServer();
        tapRow(tapPay("InpurchesButton"), "微信支付");
        String paid = server.lastOrderId();
        tapRow(tapPay("InpurchesButton"), "微信支付");
        String unpaid = server.lastOrderId();
        // Both orders first land in the pending table, whether or not they are later paid.
        assertTrue(DemoHarness.waitFor(() -> stored(paid) != null && stored(unpaid) != null, 5));
        server.markPaid(paid);

        // the next start of the game: init runs again on the login button
        MeritHeader.isInitStatus = false;
        DemoHarness.find(demo, "CustomLoginButton").performClick();
        // Init on the next start checks the pending orders: the paid one is reported and removed
        // from the table.
        assertTrue(DemoHarness.waitFor(() -> stored(paid) == null && purchaseOf(paid) != null, 10));
        assertEquals("6", purchaseOf(paid).get("currencyAmount").getAsString());
        // The unpaid one stays in the table with its count at 1, and no purchase is reported for
        // it.
        assertTrue(DemoHarness.waitFor(() -> stored(unpaid).count == 1, 5));
        assertNull(purchaseOf(unpaid));
    }

    /** A browser pay's order reply without its page fails to the game instead of opening nothing. */
    @Test
    public void browserPayReplyWithoutItsPageFailsToTheGame() throws Exception {
        loggedInDemo();
        // The game's callback is taken from the open dialog's click handler, so that
        // PayOrderHandler can be fed a crafted reply directly.
        MeritApiCallback game = ((PayClickHandler) tapPay("InpurchesButton").listener).callback;
        // Cleared so that the null check below only sees activities the handler starts.
        shadowOf(demo).clearNextStartedActivities();
        for (String way : Arrays.asList("al_h5_pay", "wx_h5_pay")) {
            // The reply has order_id and money but no location, the field the browser-pay path
            // reads for its page.
            new PayOrderHandler(demo, game, way).onSuccess(200, new JSONObject("{\"result\":1,\"msg\":\"ok\",\"data\":{\"order_id\":\"O1\",\"money\":600}}"));
            // The missing field surfaces as a JSONException, which reaches the game as result
            // 11028 rather than starting a page.
            assertEquals("java.lang.Error: {\"result\":11028,\"msg\":\"网络连接错误\",\"error\":\"org.json.JSONException: No value for location\"}", message());
            assertNull(shadowOf(demo).getNextStartedActivity());
        }
    }

    @Test
    public void payMistakesTheCodeChecks() {
        demo = startedDemo();
        DemoHarness.find(demo, "InpurchesButton").performClick();
        // Before any login, the server refuses the order with result 0; the SDK reports it to the
        // game and also shows a tip dialog with the code in brackets.
        DemoHarness.settle(2000);
        assertEquals("java.lang.Error: {\"result\":0,\"msg\":\"用户不存在\"}", message());
        assertEquals("提示\n用户不存在[0]\n确定\n", DemoHarness.texts(DemoHarness.latestDialog().getWindow().getDecorView()));
        DemoHarness.latestDialog().dismiss();

        login();
        GameSDKApi.firstClickTime = 0;
        // Two pay taps in a row, without zeroing firstClickTime in between, must yield only one
        // PayDialog.
        DemoHarness.find(demo, "InpurchesButton").performClick();
        DemoHarness.find(demo, "Inpurches2Button").performClick();
        DemoHarness.settle(2000);
        PayDialog dialog = (PayDialog) DemoHarness.latestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayDialog).count());
        // Closing the dialog reports the same cancel code, 11042, as an Alipay cancel.
        DemoHarness.find(dialog, "eyu_iv_close").performClick();
        assertEquals("java.lang.Error: {\"result\":11042,\"msg\":\"支付取消\",\"originErrorCode\":11042,\"originErrorMsg\":\"支付取消\"}", message());
        DemoHarness.latestDialog().dismiss();

        // Once payLimit is set for this uid, the order is refused with 11062, and the SDK also
        // opens a PlayerHelpDialog.
        server.payLimit(uid, 5, 11062);
        GameSDKApi.firstClickTime = 0;
        DemoHarness.find(demo, "InpurchesButton").performClick();
        DemoHarness.settle(2000);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PlayerHelpDialog && d.isShowing()));
        assertEquals("java.lang.Error: {\"result\":11062,\"msg\":\"超出充值限额\"}", message());
    }

    // ---------------------------------------------------------------------------------------------

    private MainActivity startedDemo() {
        // Clears the static state the previous test's activity left behind: the init flag, the
        // click time, the cached database manager and the SdkManager cache.
        MeritHeader.isInitStatus = false;
        GameSDKApi.firstClickTime = 0;
        // Nulled so that getSqlManager builds it again against this test's application.
        SqlLiteManager.sqlManager = null;
        SdkManager.getInstance().cache.clear();
        // a fresh install: SPUtils keeps the earlier test's preferences in a static map
        SPUtils.getInstance().clear();
        SPUtils.getInstance("merit_deviceinfo").clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHarness.settle(1000);
        // A first start shows the privacy dialog, and init runs only after it is accepted.
        DemoHarness.find(DemoHarness.latestDialog(), "btnOk").performClick();
        DemoHarness.settle(1000);
        return activity;
    }

    /** The demo after a guest login: login button, then the login screen's guest row. */
    private void loggedInDemo() {
        demo = startedDemo();
        login();
    }

    private void login() {
        DemoHarness.find(demo, "CustomLoginButton").performClick();
        // The login screen is started asynchronously; its intent is rebuilt into a real activity
        // so its views can be tapped.
        assertTrue(DemoHarness.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10));
        Intent intent = shadowOf(demo).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        DemoHarness.settle(500);
        // ivCheck must be selected before the guest row is tapped; clicking only when it is
        // unselected keeps a click from clearing it.
        if (!DemoHarness.find(screen, "ivCheck").isSelected()) {
            DemoHarness.find(screen, "ivCheck").performClick();
        }
        DemoHarness.find(screen, "llGuest").performClick();
        assertTrue(DemoHarness.waitFor(() -> message().contains("loginToken"), 10));
        // The uid comes from data.user.uid in the login callback's JSON.
        uid = com.google.gson.JsonParser.parseString(message()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user").get("uid").getAsString();
        // Zeroed so the first pay tap after login is not treated as a repeat.
        GameSDKApi.firstClickTime = 0;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Resolves the class from the intent's component name so buildActivity receives a
            // class it can build; the cast is unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private PayDialog tapPay(String button) {
        // Zeroed before every tap so the SDK does not ignore it as a repeat click.
        GameSDKApi.firstClickTime = 0;
        DemoHarness.find(demo, button).performClick();
        // The dialog appears only after a server round trip, so the test waits for it instead of
        // reading it right after the click.
        assertTrue(DemoHarness.waitFor(() -> DemoHarness.latestDialog() instanceof PayDialog, 5));
        Dialog dialog = DemoHarness.latestDialog();
        return (PayDialog) dialog;
    }

    private static TextView rowOf(PayDialog dialog, String name) {
        ViewGroup rows = (ViewGroup) DemoHarness.find(dialog, "llPayList");
        // Rows are TextViews matched on their exact text; a name with no row fails the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (name.contentEquals(row.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps a pay row and waits for the game's pay callback to write the demo's message. */
    private void tapRow(PayDialog dialog, String name) {
        ((TextView) DemoHarness.find(demo, "tvMessage")).setText("");
        rowOf(dialog, name).performClick();
        // The message was cleared beforehand, so any write, success or error, ends the wait.
        assertTrue(DemoHarness.waitFor(() -> !message().isEmpty(), 5));
    }

    private String message() {
        return ((TextView) DemoHarness.find(demo, "tvMessage")).getText().toString();
    }

    /** The ad channel whose purchase report reaches the server's event log. */
    private static void reportPurchasesToTheServer() {
        // With this platform and no ads object, purchases are reported to the server as the events
        // purchaseOf searches for.
        MeritHeader.ReportPlatform = "bytedance_int";
        AdsManager.mIBaseAds = null;
    }

    private static com.google.gson.JsonObject purchaseOf(String order) {
        for (BackendServer.Event e : server.events()) {
            // Matches only purchase events that carry this orderId; events without one are
            // skipped.
            if ("bytedance_int_purchase".equals(e.name) && e.content.has("orderId") && order.equals(e.content.get("orderId").getAsString())) {
                return e.content;
            }
        }
        return null;
    }

    private static OrderReportEnter stored(String order) {
        // A null list is treated as an empty table.
        List<OrderReportEnter> rows = SqlLiteManager.getSqlManager(RuntimeEnvironment.getApplication()).getReportOrderList();
        for (OrderReportEnter row : rows == null ? new ArrayList<OrderReportEnter>() : rows) {
            if (order.equals(row.sdkOrderId)) {
                return row;
            }
        }
        return null;
    }
}
