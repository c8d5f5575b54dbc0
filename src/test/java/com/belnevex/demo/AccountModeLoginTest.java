/*
 * Drives the account login screen of the demo app under Robolectric. LoginWaysTest starts the demo
 * and opens the screen, and DemoHarness finds views, reads toasts and waits on the test server.
 * One test logs in with an account and password and checks the game, the saved users and the
 * logins offered. The other walks through each rejection and checks that none of them closes the
 * screen or reaches the game.
 */
package com.belnevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account mode (isNeedAccount under mcc460): phone login first, account + password behind it (jobs 8, 10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460")
public class AccountModeLoginTest {

    @BeforeClass
    public static void backend() {
        // Runs once per class, because the SDK's addresses must point at the test server before
        // any activity starts.
        DemoHarness.pointAtBackend();
    }

    @After
    public void leaveAFirstRun() {
        LoginWaysTest.firstRun();
    }

    @Test
    public void accountAndPasswordReachTheGame() throws Exception {
        MainActivity demo = LoginWaysTest.start();
        Activity login = LoginWaysTest.loginScreen(demo, MeritAccountLoginActivity.class);
        // ivCheck is tapped before any login button; it is the same box that
        // AfterLoginTest.guestLogin selects as consent.
        tap(login, "ivCheck");
        // llLoginOld opens the account and password form that sits behind the phone login.
        tap(login, "llLoginOld");
        type(login, "eyu_login_et_username", "player_01");
        type(login, "eyu_login_et_userPwd", "pw123456");
        tap(login, "eyu_login_btnLogin");
        LoginWaysTest.awaitLogin(demo);
        assertTrue(login.isFinishing());
        // The test server keys users by login kind, here "acc:" plus the account name.
        String uid = DemoHarness.server.uidOf("acc:player_01");
        assertEquals(uid, LoginWaysTest.uidShown(demo));
        // The test expects this login to be the first saved entry, stored together with its
        // password.
        UserLocal saved = MeritUserManager.getUserinfoInSP().get(0);
        assertEquals("player_01", saved.account);
        assertEquals("pw123456", saved.password);
        LoginWaysTest.assertSavedAndOffered(demo, uid, "ACPW");
    }

    @Test
    public void wrongNumberCodeOrPasswordStopsTheLogin() throws Exception {
        MainActivity demo = LoginWaysTest.start();
        // Recorded before any attempt, so that the end of the test can show no failed attempt
        // changed what the game displays.
        String initShown = text(demo, "tvMessage");
        Activity login = LoginWaysTest.loginScreen(demo, MeritAccountLoginActivity.class);
        tap(login, "ivCheck");
        tap(login, "btnOk");
        assertEquals("请输入手机号码", DemoHarness.latestToast());
        type(login, "etUserName", "12345");
        tap(login, "btnOk");
        assertEquals("手机号码错误，请检查您的手机号码", DemoHarness.latestToast());

        type(login, "etUserName", "13600136000");
        tap(login, "btnOk");
        assertTrue(DemoHarness.waitFor(() -> "发送成功".equals(DemoHarness.latestToast()), 10));
        String code = DemoHarness.server.lastSmsCode("13600136000");
        // Picks a code that cannot match: if the server's code is 000000 the test types 111111,
        // otherwise it types 000000.
        LoginWaysTest.typeCode(login, code.equals("000000") ? "111111" : "000000");
        assertTrue(DemoHarness.waitFor(() -> "验证码错误".equals(DemoHarness.latestToast()), 10));
        tap(login, "eyu_iv_back");

        // Registers player_02 with the test server, so the later failure comes from the password
        // check and not from an unknown account.
        DemoHarness.server.signIn("acc:player_02", "", "ACPW");
        tap(login, "llLoginOld");
        type(login, "eyu_login_et_username", "player_02");
        tap(login, "eyu_login_btnLogin");
        assertEquals("账号(手机号)/密码不可为空", DemoHarness.latestToast());
        type(login, "eyu_login_et_userPwd", "not-the-password");
        tap(login, "eyu_login_btnLogin");
        assertTrue(DemoHarness.waitFor(() -> "密码错误".equals(DemoHarness.latestToast()), 10));
        // After a failed request the login button must be usable again.
        assertTrue(DemoHarness.find(login, "eyu_login_btnLogin").isEnabled());

        assertFalse(login.isFinishing());
        assertEquals(initShown, text(demo, "tvMessage"));
    }

    /** A tap, then a second of real time: these screens ignore a tap within 1 s of the last one. */
    private static void tap(Activity screen, String id) throws InterruptedException {
        DemoHarness.find(screen, id).performClick();
        DemoHarness.settle(300);
        Thread.sleep(1000);
    }

    private static void type(Activity screen, String id, String text) {
        ((EditText) DemoHarness.find(screen, id)).setText(text);
    }

    private static String text(Activity screen, String id) {
        return ((TextView) DemoHarness.find(screen, id)).getText().toString();
    }
}
