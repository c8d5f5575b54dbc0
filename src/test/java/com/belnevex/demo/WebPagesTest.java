/*
 * Drives the demo app under Robolectric through the SDK's event reporting, web pages, customer
 * service, float window and notices, and checks the results on the shared BackendServer, in
 * preferences read through SPUtils, in the log and on screen. Most tests begin with demo(), which
 * accepts the privacy dialog and can log in as a guest. They then tap views that DemoHarness.find
 * looks up by name, and build each launched activity from its captured intent with started().
 * resetStatics wipes static SDK state and stored preferences around every test, so the tests need
 * no fixed order. Backend events are matched to the logged-in user through lastEvent() and uid().
 */
package com.belnevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.MeritADReportActivity;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritWebJumpActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.adapter.WebJumpJsBridge;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.adapter.QqJsBridge;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.dialog.MeritCouponDialog;
import com.belnevex.mtsdk.network.VipConfigHandler;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.gm.GmManager;
import com.belnevex.mtsdk.sdk.plugin.point.FloatManager;
import com.fenreren.domesticsdk.FenreRenApi;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import stub.backend.BackendServer;

/** Jobs 28-36: event and ad reporting, web pages, the FAQ page, customer service, float window, notices. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Shared by every test in the class; each test tells its events apart by the current user id,
     * not by clearing the server.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = DemoHarness.pointAtBackend();
        // the login choice screen rather than the carrier one-click screen
        server.config("one_click_status", false);
    }

    @AfterClass
    public static void restore() {
        // Set back to true once the class is done, so test classes that run later on the same
        // backend get the one-click setting again.
        server.config("one_click_status", true);
    }

    @Before
    @After
    public void resetStatics() {
        GameSDKApi.firstClickTime = 0;
        MeritHeader.isInitStatus = false;
        FloatManager.instance = null;
        AdsManager.mIBaseAds = null;
        GmManager.mAlertDialog = null;
        // Cleared so that job36's check of roleId can only pass if that test's own report set it.
        SdkManager.getInstance().roleId = "";
        // SPUtils keeps its SharedPreferences objects in a static map, so they outlive the test
        SPUtils.getInstance().clear();
        SPUtils.getInstance(GmManager.QYFILE).clear();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void job28_reportEventButtonLogsRoleCreate() {
        MainActivity demo = demo(true);
        DemoHarness.find(demo, "ReportEventButton").performClick();
        BackendServer.Event e = lastEvent("role_create");
        assertEquals(uid(), e.userId);
        // sorted() puts the keys in order before comparing, so the assertion does not depend on
        // the order in which the content's keys were serialized.
        assertEquals("{\"test1\":\"test1\",\"test2\":\"test2\",\"test3\":\"test3\"}", sorted(e.content.toString()));
    }

    @Test
    public void job29_kuaishouChannelReportsRegisterAndPurchase() {
        // Set before demo(), because the register event asserted next comes from the init and
        // login that demo() runs.
        MeritHeader.ReportPlatform = "kuaishou_int";
        MainActivity demo = demo(true);
        assertNotNull(lastEvent("kuaishou_int_register"));
        DemoHarness.find(adReportPage(demo), "btnPay").performClick();
        BackendServer.Event pay = lastEvent("kuaishou_int_purchase");
        // The amount is a JSON number, and getAsString renders it as "6.0", not "6".
        assertEquals("6.0", pay.content.get("currencyAmount").getAsString());
        assertTrue(logs("TurboAgent").contains("pay 6.0"));
    }

    @Test
    public void job30_privacyLinkOpensPageAndQqBridgeCopiesNumber() {
        MainActivity demo = demo(false);
        Activity login = loginScreen(demo);
        DemoHarness.find(login, "tvPyUrl").performClick();
        MeritFaqActivity page = started(login, MeritFaqActivity.class);
        assertEquals(NetWorkConst.KPrivacyURL, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(NetWorkConst.KPrivacyURL.startsWith(NetHostConst.SDKAPI_URL));
        // no QQ app on the device: the number is copied instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        new QqJsBridge(page).talk_qq("12345");
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服QQ复制成功，请到QQ中搜索添加", DemoHarness.latestToast());
    }

    @Test
    public void job31_jumpUrlFetchesActivityConfigAndOpensIt() {
        MainActivity demo = demo(true);
        DemoHarness.find(demo, "jumpUrl").performClick();
        MeritWebJumpActivity page = started(demo, MeritWebJumpActivity.class);
        String url = NetHostConst.HD_URL + "activity/index.html?user_id=" + uid() + "&game_id=4";
        assertTrue(((TextView) DemoHarness.find(demo, "tvMessage")).getText().toString().contains(url.replace("/", "\\/")));
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        new WebJumpJsBridge(page).closeWebviewPage();
        // closeWebviewPage is reached through the bridge, so the test gives queued work time to
        // run before reading isFinishing.
        DemoHarness.settle(100);
        assertTrue(page.isFinishing());
    }

    /** Only an empty top-level data list stands for "no config": a list nested inside the config stays. */
    @Test
    public void activityConfigWithANestedEmptyListKeepsItsData() throws Exception {
        // A one-slot array, because the anonymous callback can only write to an effectively final
        // local.
        JSONObject[] heard = new JSONObject[1];
        new VipConfigHandler(new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject json) {
                heard[0] = json;
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
            }
        }).onSuccess(200, new JSONObject("{\"result\":1,\"data\":{\"url\":\"http://hd/a.html\",\"gift\":{\"data\":[]}}}"));
        assertEquals("http://hd/a.html", heard[0].getJSONObject("data").getString("url"));
    }

    @Test
    public void job32_faqButtonOpensFaqPageAndItsCommandsSave() {
        MainActivity demo = demo(true);
        DemoHarness.find(demo, "FAQButton").performClick();
        MeritFaqActivity faq = started(demo, MeritFaqActivity.class);
        // With uid 1001 the expected URL is FAQ_URL +
        // "faq?uid=1001&name=u1001&game_id=4&role_id=111111&role_name=sampleUser&sid=1&lang=EN".
        // The name is the uid prefixed with "u".
        assertEquals(NetHostConst.FAQ_URL + "faq?uid=" + uid() + "&name=u" + uid() + "&game_id=4&role_id=111111&role_name=sampleUser&sid=1&lang=EN",
                shadowOf(faq.webView).getLastLoadedUrl());
        faq.handleWebviewCompeletedTask("bindMobile", "{\"mobile\":\"138\"}");
        // The bind command's JSON is stored verbatim as the binding info.
        assertEquals("{\"mobile\":\"138\"}", SPUtils.getInstance().getString(NetWorkConst.kEYU_BINDINGINFO));
        // S-A9: the saved account keeps its login token, not its name
        faq.handleWebviewCompeletedTask("passwordModify", "{\"newPwd\":\"pw2\"}");
        // Index 0 is the guest account saved by the login in demo().
        assertEquals("pw2", MeritUserManager.getUserinfoInSP().get(0).password);
        assertEquals(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN), MeritUserManager.getUserinfoInSP().get(0).token);
        // Called on the activity directly rather than through the bridge thread. The finish is
        // visible at once, with no settle needed.
        faq.handleWebviewCompeletedTask("closeWebviewPage", "");
        assertTrue(faq.isFinishing());
    }

    @Test
    public void job32_couponPageClearsItsRedPointAndOnlyTheSdksPagesActForTheAccount() throws Exception {
        MainActivity demo = demo(true);
        server.addCoupon(uid(), "满减", 1, "150", "2024-12-31");
        // switching account logs in again, and the login now finds the coupon
        DemoHarness.find(demo, "SwithButton").performClick();
        Activity login = started(demo, MeritAccountLoginActivity.class);
        DemoHarness.find(login, "llGuest").performClick();
        // The coupon dialog only appears once the second login has fetched the newly added coupon,
        // so the wait allows up to 10.
        assertTrue(DemoHarness.waitFor(() -> DemoHarness.latestDialog() instanceof MeritCouponDialog, 10));
        DemoHarness.find(DemoHarness.latestDialog(), "btnOk").performClick();
        // The coupon dialog's OK leads to the FAQ page, launched from the login screen rather than
        // the demo.
        MeritFaqActivity faq = started(login, MeritFaqActivity.class);
        assertEquals(View.VISIBLE, faq.redPointBadge.getVisibility());
        WebViewClient client = shadowOf(faq.webView).getWebViewClient();
        // The client is told which URL the page started on. Script calls are then judged against
        // that page, as fromPage does next.
        client.onPageStarted(faq.webView, shadowOf(faq.webView).getLastLoadedUrl(), null);
        fromPage(faq, "GetAllNotes", "{}");
        assertEquals(View.GONE, faq.redPointBadge.getVisibility());
        // a link on the page leads to another site, whose script may not act for the account
        client.onPageStarted(faq.webView, "https://elsewhere.example/", null);
        fromPage(faq, "bindMobile", "{\"mobile\":\"139\"}");
        // getString returns "" for a missing key in SPUtils, and resetStatics cleared the key, so
        // "" means the call from the other site wrote nothing.
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_BINDINGINFO));
    }

    @Test
    public void job33_customerServiceSwitchesChatUserToTheRole() {
        MainActivity demo = demo(true);
        Map<String, String> role = new HashMap<>();
        role.put("roleID", "7");
        role.put("nickName", "Hero");
        role.put("serverID", "3");
        // Role 7 named Hero on server 3. These three values make up the chat user id and the role
        // label checked below.
        FenreRenApi.reportToServer(demo, "custom_create_role", role);
        // Called only to wait until the role_create event reaches the backend; lastEvent asserts
        // on its own.
        lastEvent("role_create");
        Dialog home = homeDialog();
        DemoHarness.find(home, "llGm").performClick();
        started(demo, MeritFaqActivity.class);
        // The result of waitFor is not asserted here; the next line fails with the collected log
        // if the entry never came.
        DemoHarness.waitFor(() -> logs("Unicorn").contains("openServiceActivity"), 5);
        // The chat user id joins the uid, server id and role id: with uid 1001 it is
        // demo_1001_3_7.
        assertTrue(logs("Unicorn"), logs("Unicorn").contains("userId=demo_" + uid() + "_3_7"));
        // The label is the server id followed by the nickname: "3" and "Hero" give "3区 | Hero".
        assertEquals("3区 | Hero", SPUtils.getInstance(GmManager.QYFILE).getString(GmManager.QYROLENAME));
        // the demo's own chat button embeds the chat page
        DemoHarness.find(demo, "TestOne").performClick();
        DemoHarness.settle(100);
        // The chat page counts as embedded when a fragment sits in the LLmessage container.
        assertNotNull(demo.getSupportFragmentManager().findFragmentById(DemoHarness.find(demo, "LLmessage").getId()));
    }

    @Test
    public void job33_chatTopBarSwitchesToThePickedRole() {
        MainActivity demo = demo(true);
        for (String[] r : new String[][]{{"7", "Hero", "3"}, {"8", "Mage", "4"}}) {
            Map<String, String> role = new HashMap<>();
            role.put("roleID", r[0]);
            role.put("nickName", r[1]);
            role.put("serverID", r[2]);
            FenreRenApi.reportToServer(demo, "custom_create_role", role);
            // one at a time, so the backend lists the roles in this order
            assertTrue(DemoHarness.waitFor(() -> server.events().stream().anyMatch(e -> e.name.equals("role_create")
                    && uid().equals(e.userId) && r[0].equals(e.content.get("roleID").getAsString())), 5));
        }
        DemoHarness.find(homeDialog(), "llGm").performClick();
        // The chat screen is launched by the FAQ page, not by the demo, so its intent is looked
        // for on the FAQ activity.
        ServiceMessageActivity chat = started(started(demo, MeritFaqActivity.class), ServiceMessageActivity.class);
        TextView bar = (TextView) DemoHarness.find(chat, "tv_item_account");
        // the last reported role is the current one
        assertEquals("4区 | Mage", bar.getText().toString());
        ((View) bar.getParent()).performClick();
        Dialog picker = DemoHarness.latestDialog();
        DemoHarness.find(picker, "btnOk").performClick();
        // Confirming with no row picked is refused with a toast, and the picker stays open.
        assertEquals("请选择角色", DemoHarness.latestToast());
        ListView list = (ListView) DemoHarness.find(picker, "ivList");
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is role 7, Hero on server 3, the first role reported in the loop.
        shadowOf(list).performItemClick(0);
        DemoHarness.find(picker, "btnOk").performClick();
        assertTrue(DemoHarness.waitFor(() -> "切换用户成功".equals(DemoHarness.latestToast()), 5));
        assertEquals("3区 | Hero", bar.getText().toString());
        // S-A14: the label is stored where the top bar reads it
        assertEquals("3区 | Hero", SPUtils.getInstance(GmManager.QYFILE).getString(GmManager.QYROLENAME));
    }

    @Test
    public void job34_floatWindowOpensHomePanelAndUserCentre() {
        MainActivity demo = demo(true);
        // A non-null parent shows that the float view is attached to a window after login.
        assertNotNull(FloatManager.getInstance().floatView.getParent());
        Dialog home = homeDialog();
        String shown = DemoHarness.texts(home.getWindow().getDecorView());
        // The panel's text is passed as the assertion message, so a failure shows what was on
        // screen.
        assertTrue(shown, shown.contains("UID:" + uid()) && shown.contains("游客"));
        DemoHarness.find(home, "llAccount").performClick();
        MeritFaqActivity faq = started(demo, MeritFaqActivity.class);
        // With uid 1001 the user centre loads SDKH5_URL + "?uid=1001&name=u1001&game_id=4".
        assertEquals(NetHostConst.SDKH5_URL + "?uid=" + uid() + "&name=u" + uid() + "&game_id=4", shadowOf(faq.webView).getLastLoadedUrl());
    }

    @Test
    public void job34_hideFloatingWindowTakesTheWindowDownAndShowPutsItBack() {
        MainActivity demo = demo(true);
        // The view shown before hiding is kept, because hiding may leave FloatManager holding a
        // different view or none.
        View shown = FloatManager.getInstance().floatView;
        FenreRenApi.hideFloatingWindow();
        assertNull(shown.getParent());
        FenreRenApi.showFloatingWindow(demo);
        // floatView is read again, so the check holds whether show reattaches the old view or
        // builds a new one.
        assertNotNull(FloatManager.getInstance().floatView.getParent());
    }

    @Test
    public void job35_noticeListShowsServerNoticeAndItsDetail() {
        // The notice is added before demo(), so it is already on the backend when the SDK loads
        // notices.
        server.addNotice("A", "<p>x</p>");
        demo(true);
        DemoHarness.find(homeDialog(), "ivNotice").performClick();
        Dialog notices = DemoHarness.latestDialog();
        ListView list = (ListView) DemoHarness.find(notices, "ivList");
        DemoHarness.waitFor(() -> list.getAdapter().getCount() > 0, 5);
        assertTrue(DemoHarness.texts(notices.getWindow().getDecorView()).contains("系统公告"));
        // The last row is tapped, on the expectation that the notice added above sits after any
        // notices the backend already had.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        Dialog detail = DemoHarness.latestDialog();
        assertEquals("A", ((TextView) DemoHarness.find(detail, "tvTitle")).getText().toString());
        assertTrue(((TextView) DemoHarness.find(detail, "tvDate")).getText().toString().startsWith("发布时间:"));
    }

    @Test
    public void job36_hiddenAdPageReportsTypedRole() {
        MainActivity demo = demo(true);
        MeritADReportActivity page = adReportPage(demo);
        ((EditText) DemoHarness.find(page, "etRoleCreate")).setText("{\"roleID\":7,\"nickName\":\"Hero\"}");
        DemoHarness.find(page, "btnRoleCreate").performClick();
        BackendServer.Event e = lastEvent("role_create");
        assertEquals("7", e.content.get("roleID").getAsString());
        assertEquals("7", SdkManager.getInstance().roleId);
    }

    // ---------------------------------------------------------------- mistakes the code checks

    @Test
    public void mistakesAreDroppedQuietly() {
        MainActivity demo = demo(true);
        // The event count is taken after login, so only events caused by the two calls below could
        // change it.
        int events = server.events().size();
        FenreRenApi.reportToServer(demo, "", new HashMap<>());
        FenreRenApi.openActivityWeb(demo, "", true);
        DemoHarness.settle(1000);
        assertEquals(events, server.events().size());
        // getNextStartedActivity returning null shows the empty URL launched no page. Activities
        // started earlier were already taken by started() inside demo().
        assertNull(shadowOf(demo).getNextStartedActivity());

        DemoHarness.find(demo, "FAQButton").performClick();
        MeritFaqActivity faq = started(demo, MeritFaqActivity.class);
        faq.handleWebviewCompeletedTask("noSuchCommand", "{}");
        assertFalse(faq.isFinishing());
        // An unknown command is only logged under EYUTAG; the page stays open.
        assertTrue(logs(NetWorkConst.EYUTAG).contains("当前方法为定义"));
        new QqJsBridge(faq).talk_qq(null);
        assertEquals("QQ格式错误", DemoHarness.latestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The demo after privacy consent and init; with guest, logged in as a guest too. */
    private MainActivity demo(boolean guest) {
        // setup() takes the activity through create, start and resume, as a launch would.
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHarness.settle(1000);
        // The first dialog after start is the privacy dialog; its OK lets the SDK run init.
        DemoHarness.find(DemoHarness.latestDialog(), "btnOk").performClick();
        DemoHarness.settle(1000);
        if (guest) {
            Activity login = loginScreen(demo);
            DemoHarness.find(login, "llGuest").performClick();
            // Guest login is complete once the login result, containing loginToken, is written to
            // tvMessage; the wait allows up to 10.
            assertTrue(DemoHarness.waitFor(() -> message(demo).contains("loginToken"), 10));
            DemoHarness.settle(500);
        }
        return demo;
    }

    private Activity loginScreen(MainActivity demo) {
        DemoHarness.find(demo, "CustomLoginButton").performClick();
        Activity login = started(demo, MeritAccountLoginActivity.class);
        DemoHarness.settle(200);
        // Tapped only when not already selected, so the tap is not repeated on a screen that opens
        // with ivCheck selected.
        if (!DemoHarness.find(login, "ivCheck").isSelected()) {
            DemoHarness.find(login, "ivCheck").performClick();
        }
        return login;
    }

    /** The float window's logo tapped: the home panel. */
    private Dialog homeDialog() {
        View floatView = FloatManager.getInstance().floatView;
        // The logo is looked up by resource name through ResourceUtil, because the float view is
        // not part of an activity that DemoHarness.find can search.
        floatView.findViewById(ResourceUtil.getId(floatView.getContext(), "eyu_float_view_icon_imageView")).performClick();
        return DemoHarness.latestDialog();
    }

    /** The FAQ page from the demo's FAQButton, then twelve taps on its user icon. */
    private MeritADReportActivity adReportPage(MainActivity demo) {
        DemoHarness.find(demo, "FAQButton").performClick();
        MeritFaqActivity faq = started(demo, MeritFaqActivity.class);
        for (int i = 0; i < 12; i++) {
            DemoHarness.find(faq, "ivUser").performClick();
        }
        // started() asserts that the taps led to MeritADReportActivity, so a failure names that
        // class.
        return started(faq, MeritADReportActivity.class);
    }

    /** What the page's script does: a call of the web view's "account" bridge, on a thread of its own. */
    private static void fromPage(MeritFaqActivity faq, String method, String json) throws Exception {
        // getJavascriptInterface returns the object that the page registered under the name
        // "account".
        Object bridge = shadowOf(faq.webView).getJavascriptInterface("account");
        Method m = bridge.getClass().getMethod("handleWebviewCompeletedTask", String.class, String.class);
        // WebView lets page script call only methods marked @JavascriptInterface, so a bridge
        // method without the mark would be unreachable from the page.
        assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
        // The bridge's class may not be public, and Method.invoke on such a class throws
        // IllegalAccessException unless access is granted.
        m.setAccessible(true);
        Throwable[] thrown = new Throwable[1];
        // WebView runs bridge calls on a background thread, not the main looper, so the call is
        // made from a thread of its own.
        Thread page = new Thread(() -> {
            try {
                m.invoke(bridge, method, json);
            } catch (InvocationTargetException e) {
                thrown[0] = e.getCause();
            } catch (IllegalAccessException e) {
                thrown[0] = e;
            }
        });
        page.start();
        // join() waits for the call, so thrown[0] is complete before it is read.
        page.join();
        if (thrown[0] != null) {
            // The bridge's own exception is unwrapped from InvocationTargetException and reported
            // as the cause.
            throw new AssertionError("the bridge threw", thrown[0]);
        }
        // Work the bridge posted to the main looper gets time to run before the caller asserts.
        DemoHarness.settle(100);
    }

    /** Waits for the activity of this class to be started and creates it from its intent. */
    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        DemoHarness.waitFor(() -> {
            // The loop drains every pending intent, not just the first match. Older launches
            // therefore cannot be found by a later started() call.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // the newest intent comes first
                if (found[0] == null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 5);
        assertNotNull(cls.getSimpleName() + " started", found[0]);
        // Robolectric records started intents but does not launch them, so the activity is built
        // here from the captured intent.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    private static BackendServer.Event lastEvent(String name) {
        BackendServer.Event[] found = new BackendServer.Event[1];
        DemoHarness.waitFor(() -> {
            // forEach overwrites found[0] on each match, so the last matching event in the
            // server's list wins. The waitFor retries until at least one exists.
            server.events().stream().filter(e -> e.name.equals(name) && uid().equals(e.userId)).forEach(e -> found[0] = e);
            return found[0] != null;
        }, 5);
        assertNotNull(name + " reported", found[0]);
        return found[0];
    }

    private static String uid() {
        // Before any login this is "", the SPUtils default for a missing key.
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }

    private static String message(MainActivity demo) {
        return ((TextView) DemoHarness.find(demo, "tvMessage")).getText().toString();
    }

    private static String logs(String tag) {
        // Messages are joined with newlines, so contains() can search every entry for the tag at
        // once.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static String sorted(String json) {
        // Gson parses into a map, and the TreeMap writes keys in alphabetical order:
        // {"b":"1","a":"2"} becomes {"a":"2","b":"1"}. Only top-level keys are sorted, and Gson
        // reads plain numbers as doubles, so 7 is written back as 7.0.
        return new com.google.gson.Gson().toJson(new java.util.TreeMap<>(new com.google.gson.Gson().fromJson(json, Map.class)));
    }
}
