/*
 * Runs each login route of the SDK end to end against the backend server. start brings up
 * MainActivity with privacy consent given, and loginScreen taps the login button and builds
 * whichever screen the SDK asked Android to start. The test then acts on that screen, and
 * awaitLogin waits until the login reply appears in the demo's tvMessage. The server's records,
 * read through uidOf, lastSmsCode and signIn, are compared with the uid and token parsed from that
 * reply and with the accounts saved in SPUtils. Preferences and static SDK flags outlive a test,
 * so firstRun resets them before and after each one, and every server or URL change is undone in a
 * finally block.
 */
package com.belnevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.dialog.PrivacyDialog;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.belnevex.mtsdk.sdk.plugin.onekey.DouYinEntryActivity;
import com.belnevex.mtsdk.sdk.plugin.onekey.ShanyanManager;
import com.belnevex.mtsdk.sdk.plugin.onekey.WXEntryActivity;
import com.belnevex.mtsdk.sdk.widget.VerCodeInputView;
import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.core.base.util.MeritDeviceUtil;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.fenreren.domesticsdk.FenreRenApi;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Every way into the game from the demo's login button, and switching and leaving (jobs 5, 7-14, 21, 22). */
@RunWith(RobolectricTestRunner.class)
public class LoginWaysTest {

    @BeforeClass
    public static void backend() {
        DemoHarness.pointAtBackend();
    }

    @Test
    public void refusedServerInitOffersToTryAgain() {
        MainActivity demo = start();
        // The server refuses init with this reason until the finally block sets it back, so a
        // failed wait cannot leave later tests with a refusing server.
        DemoHarness.server.config("init_fail", "bad sign");
        try {
            DemoHarness.find(demo, "CustomLoginButton").performClick();
            assertTrue(DemoHarness.waitFor(() -> DemoHarness.latestDialog() != null, 10));
        } finally {
            DemoHarness.server.config("init_fail", "");
        }
        Dialog retry = DemoHarness.latestDialog();
        assertEquals("重新登录", ((TextView) DemoHarness.find(retry, "eyu_center_title")).getText().toString());
        // The refusal reason is shown with "[0]" after it.
        assertEquals("bad sign[0]", ((TextView) DemoHarness.find(retry, "tvMsg")).getText().toString());
        // No screen opens until the user asks to try again.
        assertEquals(null, shadowOf(demo).peekNextStartedActivity());
        // Tapping btnOk runs init again, which the server now accepts, and the account chooser
        // opens.
        DemoHarness.find(retry, "btnOk").performClick();
        assertTrue(DemoHarness.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10));
        assertEquals(MeritAccountLoginActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestLoginAfterAFailedTryReachesTheGame() throws Exception {
        // Clears the separate device-info store, so this login starts with no saved device data.
        SPUtils.getInstance(MeritDeviceUtil.FILENAME_DEVICEINFO).clear();
        MainActivity demo = start();
        Activity login = loginScreen(demo, MeritAccountLoginActivity.class);
        DemoHarness.find(login, "ivCheck").performClick();
        View guest = DemoHarness.find(login, "llGuest");
        String userUrl = NetHostConst.USER_URL;
        // The address is pointed at port 1 on this machine, so the guest login fails with a
        // network error toast. The real address is restored in finally even if the wait fails.
        NetHostConst.USER_URL = "http://127.0.0.1:1/";
        try {
            guest.performClick();
            assertTrue(DemoHarness.waitFor(() -> String.valueOf(DemoHarness.latestToast()).startsWith("网络连接错误"), 10));
        } finally {
            NetHostConst.USER_URL = userUrl;
        }
        // The failure leaves the guest button usable for a second try.
        assertTrue(guest.isClickable());

        Thread.sleep(500); // the screen ignores a second tap on the same view within 500 ms
        guest.performClick();
        awaitLogin(demo);
        assertTrue(login.isFinishing());
        // The server keys guest accounts by the device UUID that the SDK saved in SPUtils.
        String uid = DemoHarness.server.uidOf("guest:" + SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID));
        assertNotNull(uid);
        assertEquals(uid, uidShown(demo));
        assertSavedAndOffered(demo, uid, "GUEST");
        // the login names the device's CPU model, not the index of its first processor
        String cpu = DemoHarness.server.lastLoginData().get("cpuname").getAsString();
        assertFalse(cpu, cpu.matches("\\d+"));
    }

    @Test
    public void phoneNumberAndSmsCodeReachTheGame() throws Exception {
        MainActivity demo = start();
        Activity login = loginScreen(demo, MeritAccountLoginActivity.class);
        DemoHarness.find(login, "ivCheck").performClick();
        ((EditText) DemoHarness.find(login, "etUserName")).setText("13800138000");
        DemoHarness.find(login, "btnOk").performClick();
        // Once this toast shows, the server holds the code it sent, and the code is typed in as a
        // user would type it.
        assertTrue(DemoHarness.waitFor(() -> "发送成功".equals(DemoHarness.latestToast()), 10));
        typeCode(login, DemoHarness.server.lastSmsCode("13800138000"));
        awaitLogin(demo);
        assertTrue(login.isFinishing());
        String uid = DemoHarness.server.uidOf("mobile:13800138000");
        assertEquals(uid, uidShown(demo));
        assertSavedAndOffered(demo, uid, "MOBI");
    }

    @Test
    public void savedAccountLogsInByTokenAfterDeletingTheTappedEntry() throws Exception {
        MainActivity demo = start();
        // signIn returns an account the server knows, with the uid in a[0] and the token in a[1].
        String[] a = DemoHarness.server.signIn("mobile:13800000001", "13800000001", "MOBI");
        // stored newest first: a phone account, a guest (not listed on this screen), another phone account
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, "["
                + "{\"uid\":\"" + a[0] + "\",\"account\":\"13800000001\",\"token\":\"" + a[1] + "\",\"password\":\"\",\"lastLoginChannel\":\"MOBI\"},"
                + "{\"uid\":\"501\",\"account\":\"u501\",\"token\":\"g\",\"password\":\"\",\"lastLoginChannel\":\"GUEST\"},"
                + "{\"uid\":\"502\",\"account\":\"13800000002\",\"token\":\"old\",\"password\":\"\",\"lastLoginChannel\":\"MOBI\"}]");
        Activity login = loginScreen(demo, MeritAccountLoginActivity.class);
        // The newest stored account fills the name field.
        assertEquals("13800000001", ((EditText) DemoHarness.find(login, "etUserName")).getText().toString());

        DemoHarness.find(login, "ivMore").performClick();
        ListView list = accountList(login);
        // The guest entry is not listed, so row 1 is the third stored account, 13800000002.
        // Clearing it leaves two entries, with the guest second.
        list.getChildAt(1).findViewById(id(login, "iv_item_clear_account")).performClick();
        List<UserLocal> stored = MeritUserManager.getUserinfoInSP();
        assertEquals(2, stored.size());
        assertEquals("u501", stored.get(1).account);
        // Choosing row 0 selects the first account, which then logs in with its saved token and an
        // empty password.
        list.performItemClick(list.getChildAt(0), 0, 0);

        DemoHarness.find(login, "ivCheck").performClick();
        DemoHarness.find(login, "btnOk").performClick();
        awaitLogin(demo);
        assertTrue(login.isFinishing());
        assertEquals(a[0], uidShown(demo));
        // The token now saved first in the list is the new one the server returned in the reply.
        assertEquals(tokenShown(demo), MeritUserManager.getUserinfoInSP().get(0).token);
    }

    @Test
    public void oneClickLoginReachesTheGame() throws Exception {
        // Set before start and reset in finally, together with ShanyanManager's isInit, so no
        // later test inherits either value.
        OneKeyLoginManager.testLoginCode = 1000;
        MainActivity demo;
        try {
            demo = start();
            // The server learns which number the one-click manager's next token belongs to.
            DemoHarness.server.oneClickMobile(OneKeyLoginManager.getInstance().nextLoginToken(), "13900139000");
            Activity login = loginScreen(demo, MeritAccountLoginActivity.class);
            // Nothing is tapped on the chooser: opening the screen alone carries the login
            // through.
            awaitLogin(demo);
            assertTrue(login.isFinishing());
        } finally {
            OneKeyLoginManager.testLoginCode = null;
            ShanyanManager.getInstance().isInit = false;
        }
        String uid = DemoHarness.server.uidOf("mobile:13900139000");
        assertEquals(uid, uidShown(demo));
        assertSavedAndOffered(demo, uid, "one_click_chuanglan");
    }

    @Test
    public void wechatLoginReachesTheGame() throws Exception {
        MainActivity demo = start();
        Activity login = loginScreen(demo, MeritAccountLoginActivity.class);
        DemoHarness.find(login, "ivCheck").performClick();
        DemoHarness.find(login, "llOtherLogin").findViewWithTag("wxapp").performClick();
        // no WeChat app on this JVM, so the SDK says so; WeChat's reply then comes back through the entry activity
        assertEquals("授权失败 -1 没有安装微信或不支持微信登录，请使用其他方式登录 ", DemoHarness.latestToast());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        // The entry activity is built directly with the reply intent, which is the way the SDK
        // receives the answer here.
        Robolectric.buildActivity(WXEntryActivity.class, wechatReply(demo, resp)).setup();
        awaitLogin(demo);
        assertTrue(login.isFinishing());
        String uid = DemoHarness.server.uidOf("wxapp:wx-code-1");
        assertEquals(uid, uidShown(demo));
        assertSavedAndOffered(demo, uid, "WXAPP");
    }

    @Test
    public void douyinLoginReachesTheGame() throws Exception {
        MainActivity demo = start();
        Activity login = loginScreen(demo, MeritAccountLoginActivity.class);
        DemoHarness.find(login, "ivCheck").performClick();
        DemoHarness.find(login, "llOtherLogin").findViewWithTag("dyapp").performClick();
        Authorization.Response resp = new Authorization.Response();
        resp.authCode = "dy-code-1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The authorization response reaches the entry activity in the intent's extras, in the
        // form toBundle writes them.
        Robolectric.buildActivity(DouYinEntryActivity.class, new Intent(demo, DouYinEntryActivity.class).putExtras(extras)).setup();
        awaitLogin(demo);
        assertTrue(login.isFinishing());
        String uid = DemoHarness.server.uidOf("dyapp:dy-code-1");
        assertEquals(uid, uidShown(demo));
        assertSavedAndOffered(demo, uid, "DYAPP");
    }

    @Test
    public void reLoginScreenLogsTheLastAccountInAgain() throws Exception {
        MainActivity demo = start();
        String[] a = DemoHarness.server.signIn("mobile:13700137000", "13700137000", "MOBI");
        SPUtils sp = SPUtils.getInstance();
        // With a saved uid, token, account and last login type, the login button opens the
        // re-login screen instead of the chooser.
        sp.put(NetWorkConst.kEYU_USER_ID, a[0]);
        sp.put(NetWorkConst.kEYU_USER_TOKEN, a[1]);
        sp.put(NetWorkConst.kEYU_ACCOUNT, "13700137000");
        sp.put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, "MOBI");
        Activity reLogin = loginScreen(demo, MeritReLoginActivity.class);
        assertEquals(a[0] + "正在登陆...", ((TextView) DemoHarness.find(reLogin, "eyu_login_accountname_textview")).getText().toString());
        // The re-login screen logs in without any tap.
        awaitLogin(demo);
        assertTrue(reLogin.isFinishing());
        assertEquals(a[0], uidShown(demo));
        // The new token replaces the old one both under the single token key and in the saved
        // account list.
        assertEquals(tokenShown(demo), sp.getString(NetWorkConst.kEYU_USER_TOKEN));
        assertEquals(tokenShown(demo), MeritUserManager.getUserinfoInSP().get(0).token);
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginChooser() throws Exception {
        MainActivity demo = start();
        Activity login = loginScreen(demo, MeritAccountLoginActivity.class);
        DemoHarness.find(login, "ivCheck").performClick();
        DemoHarness.find(login, "llGuest").performClick();
        awaitLogin(demo);

        DemoHarness.find(demo, "SwithButton").performClick();
        // Logging out clears the saved token at once, before the chooser opens.
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        assertTrue(DemoHarness.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10));
        // After a second of settling exactly one activity has been started: the chooser is taken
        // off the queue and the queue is then empty, so the switch does not open it twice.
        DemoHarness.settle(1000);
        assertEquals(MeritAccountLoginActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void exitDialogCancelsOrLeaves() {
        MainActivity demo = start();
        // Back on the demo shows the exit dialog. Cancel then closes it and leaves the demo
        // running.
        demo.onBackPressed();
        Dialog exit = DemoHarness.latestDialog();
        DemoHarness.find(exit, "cancel").performClick();
        assertFalse(exit.isShowing());
        assertFalse(demo.isFinishing());

        // Two slots, because the anonymous callback can only write through an effectively final
        // reference: [0] takes a success result and [1] a failure result.
        boolean[] answer = new boolean[2];
        FenreRenApi.exit(demo, new JWBoolCallback() {
            @Override
            public void EyuBoolSuccessCallBack(boolean result) {
                answer[0] = result;
            }

            @Override
            public void EyuBoolFailCallBack(boolean result) {
                answer[1] = result;
            }
        });
        DemoHarness.find(DemoHarness.latestDialog(), "exit").performClick();
        // Lets the exit work run before the answers are read.
        DemoHarness.settle(200);
        assertTrue(answer[0]);
        assertFalse(answer[1]);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The demo after privacy consent. SPUtils keeps its preferences in memory across tests, and
     * init (which stores the device id) runs only until isInitStatus is set: both start afresh.
     */
    static MainActivity start() {
        // Resets first, so the test starts as a first run whatever ran before it.
        firstRun();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHarness.settle(1000);
        // The dialog shown after start-up is taken as the consent dialog, and btnOk accepts it.
        DemoHarness.find(DemoHarness.latestDialog(), "btnOk").performClick();
        DemoHarness.settle(1000);
        return demo;
    }

    /** Also after each test, so that the next test class finds a first run. */
    @After
    public void leaveAFirstRun() {
        firstRun();
    }

    static void firstRun() {
        // Only the default preferences store is cleared. Named stores, such as the device-info
        // one, keep their values.
        SPUtils.getInstance().clear(true);
        MeritHeader.isInitStatus = false;
        PrivacyDialog.showing = false;
    }

    /** Taps the demo's login button and opens the screen the SDK starts: the chooser, or re-login with a saved token. */
    static Activity loginScreen(MainActivity demo, Class<? extends Activity> expected) {
        DemoHarness.find(demo, "CustomLoginButton").performClick();
        // peek leaves the intent queued and getNextStartedActivity then removes it, so a later
        // loginScreen in the same test waits for a new start.
        assertTrue(DemoHarness.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10));
        Activity screen = open(shadowOf(demo).getNextStartedActivity());
        // Lets the new screen finish its own start-up work before its class is checked.
        DemoHarness.settle(500);
        assertEquals(expected, screen.getClass());
        return screen;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Built from the intent's component so the screen receives the intent's extras. An
            // unknown class fails the test.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The account is saved first in the list, and the next login offers it on the re-login screen. */
    static void assertSavedAndOffered(MainActivity demo, String uid, String channel) {
        UserLocal saved = MeritUserManager.getUserinfoInSP().get(0);
        assertEquals(uid, saved.uid);
        assertEquals(channel, saved.lastLoginChannel);
        // Taps login again, and with the account now saved the SDK opens the re-login screen
        // instead of the chooser.
        Activity next = loginScreen(demo, MeritReLoginActivity.class);
        assertEquals(uid + "正在登陆...", ((TextView) DemoHarness.find(next, "eyu_login_accountname_textview")).getText().toString());
    }

    static void typeCode(Activity screen, String code) {
        // Sets the code on the code view's inner EditText, as typing into it would.
        VerCodeInputView.getEditText((VerCodeInputView) DemoHarness.find(screen, "vCodeView")).setText(code);
    }

    /** WeChat's answer as WeChat hands it to the app's entry activity. */
    private static Intent wechatReply(Activity demo, SendAuth.Resp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The content, version 0 and package passed to the checksum call are the same values put
        // in the extras beside it.
        return new Intent(demo, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
    }

    private static ListView accountList(Activity login) {
        // The chooser's first fragment is the login fragment that holds the account pop-up.
        SeleteLoginFragment f = (SeleteLoginFragment) ((FragmentActivity) login).getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) f.window.getContentView().findViewById(id(login, "lv_account_list"));
        // The pop-up's list is never shown on a screen here, so it has no row views until it is
        // measured and laid out. 600 by 900 pixels gives room for the rows the test taps.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        return list;
    }

    private static int id(Activity a, String name) {
        return ResourceUtil.getId(a, name);
    }

    /** Waits until the game's login callback has shown the login reply. */
    static void awaitLogin(MainActivity demo) {
        // The reply is JSON containing a loginToken field, so any message containing that word
        // counts as a finished login.
        assertTrue(DemoHarness.waitFor(() -> ((TextView) DemoHarness.find(demo, "tvMessage")).getText().toString().contains("loginToken"), 10));
    }

    static JSONObject shown(MainActivity demo) throws Exception {
        // Parses the whole message as JSON, so a message that is not a login reply fails the test
        // here.
        return new JSONObject(((TextView) DemoHarness.find(demo, "tvMessage")).getText().toString());
    }

    static String uidShown(MainActivity demo) throws Exception {
        // Reads data.user.uid from the reply.
        return shown(demo).getJSONObject("data").getJSONObject("user").getString("uid");
    }

    static String tokenShown(MainActivity demo) throws Exception {
        // Reads data.loginToken from the reply.
        return shown(demo).getJSONObject("data").getString("loginToken");
    }
}
