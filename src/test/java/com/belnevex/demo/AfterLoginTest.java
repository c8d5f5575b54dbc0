/*
 * Runs the demo app under Robolectric against the shared test server and checks what follows a
 * guest login: request order, the real-name form, the login notice, phone binding, coupons and
 * play-time reporting. guestLogin drives the demo until a condition chosen by the test holds.
 * asked() limits the server's request log to the current test, starting from the count taken in
 * setUp.
 */
package com.belnevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.BindPhonePromptDialog;
import com.belnevex.mtsdk.antiaddiction.LoginApiCallback;
import com.belnevex.mtsdk.antiaddiction.PlayTimeMonitor;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.antiaddiction.SdkMessageHandler;
import com.belnevex.mtsdk.dialog.LoginNoticeDialog;
import com.belnevex.mtsdk.dialog.MeritCouponDialog;
import com.belnevex.mtsdk.dialog.MeritReminderDialog;
import com.belnevex.mtsdk.dialog.PlayerHelpDialog;
import com.belnevex.mtsdk.dialog.PrivacyDialog;
import com.belnevex.mtsdk.dialog.RealNameDialog;
import com.belnevex.mtsdk.network.CheckOrderStatusHandler;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stub.backend.BackendServer;

/** Jobs 15-20: what follows a guest login started from the demo. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    /**
     * This is what tvMessage shows while only init has reported; if it still reads this after a
     * login attempt, the game never received a login.
     */
    private static final String INIT_REPLY = "{\"result\":1,\"msg\":\"SUCCESS\"}";
    /**
     * The coupon check is requested after the login check, so its appearance in the request log
     * marks a login that went all the way through.
     */
    private static final String COUPONS = "api/mall/welfare/check/coupons";
    private static BackendServer server;
    /**
     * Size of the server's request log when this test began; JUnit builds a new instance for each
     * test, so the value never carries over between tests.
     */
    private int asked;
    /**
     * Null until the first guestLogin of a test, which builds the demo once and reuses it for any
     * later login in that test.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<? extends Activity> login;

    @BeforeClass
    public static void backend() {
        server = DemoHarness.pointAtBackend();
    }

    @Before
    public void setUp() {
        freshInstall();
        asked = server.requests().size();
    }

    /** Lets this test's replies land here, then leaves a fresh install and the stand-in's defaults. */
    @After
    public void tearDown() {
        // One second of app time lets late replies arrive while this test's state is still in
        // place, so they do not land in the next test.
        DemoHarness.settle(1000);
        freshInstall();
        server.config("real_name_required", false).config("after_login_notice", "").config("LoginBindStatus", 0).config("realNameReward", "");
    }

    @Test
    public void job15_gatePassesTheLoginReplyToTheGame() throws Exception {
        guestLogin(() -> asked().contains(COUPONS));
        // On the server, a guest's uid is keyed by "guest:" plus the device UUID from MeritTool.
        String uid = server.uidOf("guest:" + MeritTool.getUUID(main.get()));
        // The game receives the login reply as JSON text in tvMessage, with the uid at
        // data.user.uid.
        assertEquals(uid, new JSONObject(message()).getJSONObject("data").getJSONObject("user").getString("uid"));
        List<String> asked = asked();
        assertTrue(asked.toString(), asked.indexOf("user/login") < asked.indexOf("fcm/check/login")
                && asked.indexOf("fcm/check/login") < asked.indexOf("fcm/collect/onlinetime")
                && asked.indexOf("fcm/check/login") < asked.indexOf(COUPONS));
    }

    /** A login check reply without its data fails the game's login instead of leaving it waiting. */
    @Test
    public void loginCheckReplyWithoutDataFailsTheLogin() throws Exception {
        guestLogin(() -> asked().contains(COUPONS));
        // Builds the login check callback by hand, with the SDK's own handler and the reply the
        // game already got, so a bad reply can be fed to it directly.
        LoginApiCallback check = new LoginApiCallback((SdkMessageHandler) SdkManager.getInstance().handler, new JSONObject(message()));
        // This reply has result 1 but no data object, which is the case under test.
        new CheckOrderStatusHandler(check).onSuccess(200, new JSONObject("{\"result\":1,\"msg\":\"ok\"}"));
        // Joining the messages means the tag must hold exactly one entry, naming java.lang.Error
        // and the bad reply.
        assertEquals("java.lang.Error: {\"result\":1,\"msg\":\"ok\"}", ShadowLog.getLogsForTag("登录失败的回调").stream().map(l -> l.msg).collect(Collectors.joining("\n")));
    }

    @Test
    public void job16_realNameLetsAFlaggedAccountFinishLogin() {
        // The server flags the account, so the login stops at the real-name form.
        server.config("real_name_required", true);
        RealNameDialog form = realNameForm();
        ((EditText) DemoHarness.find(form, "etName")).setText("张三");
        ((EditText) DemoHarness.find(form, "etNum")).setText("110101199001011234");
        DemoHarness.find(form, "btnOk").performClick();
        // loginToken appears in tvMessage once the login goes on after the form is submitted.
        assertTrue(DemoHarness.waitFor(() -> message().contains("loginToken"), 10));
        assertFalse(form.isShowing());
        assertTrue(asked().contains("fcm/idcard/add"));
    }

    @Test
    public void job16_realNameFormShowsTheConfiguredReward() {
        // The icon is served by the test server itself, so it can actually be downloaded.
        server.config("real_name_required", true).config("realNameReward",
                "{\"status\":1,\"icon\":\"" + server.baseUrl() + "reward.png\",\"name\":\"钻石\",\"count\":\"50\"}");
        RealNameDialog form = realNameForm();
        // The reward line is the count followed by the name: 50 and 钻石 give 50钻石.
        assertEquals("50钻石", ((TextView) DemoHarness.find(form, "tvReward")).getText().toString());
        ImageView icon = (ImageView) DemoHarness.find(form, "ivIcon");
        // The icon is fetched in the background, so the test waits until a bitmap has been set
        // rather than checking right away.
        assertTrue(DemoHarness.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable, 10));
    }

    @Test
    public void invalidIdCardIsRefusedWithoutARequest() {
        server.config("real_name_required", true);
        RealNameDialog form = realNameForm();
        ((EditText) DemoHarness.find(form, "etName")).setText("张三");
        ((EditText) DemoHarness.find(form, "etNum")).setText("12345");
        DemoHarness.find(form, "btnOk").performClick();
        // Settling first gives any request time to reach the server, so its absence below is
        // meaningful.
        DemoHarness.settle(1000);
        assertEquals("请输入正确的身份证", DemoHarness.latestToast());
        assertTrue(form.isShowing());
        assertFalse(asked().contains("fcm/idcard/add"));
        assertEquals(INIT_REPLY, message());
    }

    @Test
    public void job17_loginNoticeShowsAndLoginCompletes() {
        // Type 0 is a notice that lets login go on, unlike the type 1 notice in
        // forcedLoginNoticeHoldsLoginBack.
        server.config("after_login_notice", notice(0, "维护公告"));
        guestLogin(() -> shown(LoginNoticeDialog.class) != null);
        String texts = DemoHarness.texts(shown(LoginNoticeDialog.class).getWindow().getDecorView());
        // The rendered texts must include the title and a publication line built from the notice's
        // start_time.
        assertTrue(texts, texts.contains("维护公告") && texts.contains("发布时间:2024-01-01"));
        assertTrue(message().contains("loginToken"));
    }

    /** D-6: a forced notice is a maintenance gate; "知道了" closes it and the game hears nothing. */
    @Test
    public void forcedLoginNoticeHoldsLoginBack() {
        server.config("after_login_notice", notice(1, "停服公告"));
        guestLogin(() -> shown(LoginNoticeDialog.class) != null);
        Dialog notice = shown(LoginNoticeDialog.class);
        DemoHarness.find(notice, "button_updata").performClick();
        DemoHarness.settle(1000);
        assertFalse(notice.isShowing());
        assertEquals(INIT_REPLY, message());
    }

    @Test
    public void job18_secondLoginPromptsAndBindsThePhone() {
        // With this setting, the test expects the bind prompt from the second login on, not from
        // the first.
        server.config("LoginBindStatus", 1);
        guestLogin(() -> asked().contains(COUPONS));
        guestLogin(() -> shown(BindPhonePromptDialog.class) != null);
        DemoHarness.find(shown(BindPhonePromptDialog.class), "btnOk").performClick();
        // Lets the prompt close and the binding form, a MeritReminderDialog, open before it is
        // looked up.
        DemoHarness.settle(500);
        Dialog form = shown(MeritReminderDialog.class);
        ((EditText) DemoHarness.find(form, "eyu_login_et_phone")).setText("13800138000");
        DemoHarness.find(form, "eyu_getsms_code").performClick();
        assertTrue(DemoHarness.waitFor(() -> "发送成功".equals(DemoHarness.latestToast()), 10));
        ((EditText) DemoHarness.find(form, "eyu_login_et_smscode")).setText("000000");
        DemoHarness.find(form, "btnOk").performClick();
        assertTrue(DemoHarness.waitFor(() -> "验证码错误".equals(DemoHarness.latestToast()), 10));
        assertTrue(form.isShowing());
        ((EditText) DemoHarness.find(form, "eyu_login_et_smscode")).setText(server.lastSmsCode("13800138000"));
        DemoHarness.find(form, "btnOk").performClick();
        assertTrue(DemoHarness.waitFor(() -> "绑定成功".equals(DemoHarness.latestToast()), 10));
        assertFalse(form.isShowing());
        // After binding, the current login name is the server's uid for that mobile number.
        assertEquals(MeritTool.getUserLoginName(), server.uidOf("mobile:13800138000"));
    }

    @Test
    public void job19_couponPopUpListsTheUsersCoupons() {
        guestLogin(() -> asked().contains(COUPONS));
        // The coupon is added after the first login, so only the second login finds it.
        server.addCoupon(MeritTool.getUserLoginName(), "满减", 1, "150", "2024-12-31");
        guestLogin(() -> shown(MeritCouponDialog.class) != null);
        String texts = DemoHarness.texts(shown(MeritCouponDialog.class).getWindow().getDecorView());
        // Each text is one line, so the amount 150 shows as 1.5, followed by the unit 元, the
        // coupon's name and its expiry.
        assertTrue(texts, texts.contains("1.5\n元\n满减\n2024-12-31"));
    }

    /** The monitor times play with System.currentTimeMillis: instrumenting it puts that on Robolectric's clock. */
    @Config(instrumentedPackages = "com.belnevex.mtsdk.antiaddiction.PlayTimeMonitor")
    @Test
    public void job20_playTimeIsReportedAndStopsAtTheLimit() {
        guestLogin(() -> PlayTimeMonitor.getInstance().monitoring);
        String uid = MeritTool.getUserLoginName();
        server.playLimit(uid, 300);
        // 180 s of app time pass on the main looper, after which the server must hold 180.
        play(180);
        assertEquals(180, playTimeOnServer(uid, 180));
        play(60);
        // Destroying the login screen and stopping the demo must get the extra 60 s reported: 180
        // + 60 = 240.
        login.pause().stop().destroy();
        main.pause().stop();
        assertEquals(240, playTimeOnServer(uid, 240));
        main.start().resume();
        // Another 180 s brings the total to 420, past the limit of 300, so the help dialog with
        // the out-of-time text must appear.
        play(180);
        assertTrue(DemoHarness.waitFor(() -> shown(PlayerHelpDialog.class) != null, 10));
        String texts = DemoHarness.texts(shown(PlayerHelpDialog.class).getWindow().getDecorView());
        assertTrue(texts, texts.contains("您今日的游戏时间已用完") && texts.contains("退出登录"));
    }

    /** From the demo: privacy consent on first use, CustomLoginButton, then the login screen's guest row (the re-login screen logs in by itself). */
    private void guestLogin(BooleanSupplier until) {
        // Only the first call in a test builds the demo and accepts the privacy dialog that a
        // fresh install shows.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            DemoHarness.settle(1000);
            DemoHarness.find(shown(PrivacyDialog.class), "btnOk").performClick();
            DemoHarness.settle(1000);
        }
        DemoHarness.find(main.get(), "CustomLoginButton").performClick();
        // A one-slot array, because the lambda below cannot assign to a local variable.
        Intent[] next = new Intent[1];
        // Robolectric records the started intent without launching it, so the test builds the
        // target screen itself.
        assertTrue(DemoHarness.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10));
        login = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup();
        View guest = DemoHarness.find(login.get(), "llGuest");
        // If there is no guest row, the screen that logs in by itself was started, and there is
        // nothing to tap.
        if (guest != null) {
            View consent = DemoHarness.find(login.get(), "ivCheck");
            // A click toggles the box, so it is clicked only when it is not already selected.
            if (!consent.isSelected()) {
                consent.performClick();
            }
            // More than a second of app time passes between the two taps, since these screens
            // ignore a tap within 1 s of the previous one.
            DemoHarness.settle(1200);
            guest.performClick();
        }
        assertTrue(DemoHarness.waitFor(until, 15));
    }

    /** SPUtils keeps its stores across tests, and init asks the server again only while isInitStatus is off. */
    private static void freshInstall() {
        // clear(true) commits at once rather than in the background, so the next step already sees
        // empty stores.
        SPUtils.getInstance().clear(true);
        MeritHeader.isInitStatus = false;
        PrivacyDialog.showing = false;
        SdkManager.getInstance().phoneBindState = 1;
    }

    private List<String> asked() {
        List<String> all = server.requests();
        return all.subList(asked, all.size());
    }

    private RealNameDialog realNameForm() {
        guestLogin(() -> shown(RealNameDialog.class) != null);
        return shown(RealNameDialog.class);
    }

    private static void play(long seconds) {
        // Moves the main looper's clock forward by this many seconds and runs everything that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs the app's posted work, its clock standing still, until the stand-in has counted the play
     * time and the monitor has taken the answer (it zeroes the reported time only then).
     */
    private static long playTimeOnServer(String uid, long expected) {
        // Gives up after 500 rounds of about 20 ms real time each, roughly ten seconds, if the two
        // conditions never both hold.
        for (int i = 0; i < 500 && (server.playTime(uid) < expected || PlayTimeMonitor.getInstance().playDuration != 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Returns the server's count even after a timeout, so the caller's assertEquals shows the
        // real value.
        return server.playTime(uid);
    }

    private String message() {
        return ((TextView) DemoHarness.find(main.get(), "tvMessage")).getText().toString();
    }

    private static String notice(int type, String title) {
        return "{\"type\":" + type + ",\"title\":\"" + title + "\",\"start_time\":\"2024-01-01 10:00:00\",\"content\":\"<p>十点起停服维护</p>\"}";
    }

    private static <T extends Dialog> T shown(Class<T> cls) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so the latest dialog of that class that is still showing is
        // returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (cls.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return cls.cast(dialogs.get(i));
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
