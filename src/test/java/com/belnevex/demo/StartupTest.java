/*
 * Covers the demo's start under Robolectric. This includes the application's main-process start
 * work, the two splash images, and the privacy consent that must come before init writes SUCCESS.
 * It also covers the READ_PHONE_STATE request, whose denial still ends in init with a stored uuid,
 * and the forwarding of activity lifecycle calls. Much SDK state is static, so reset clears
 * preferences and flags before each test, and restore replaces the timer executors that
 * MainActivity.onDestroy shuts down. start builds a fully set-up MainActivity and settles posted
 * work for 500 ms; message reads tvMessage, where the SDK callback writes.
 */
package com.belnevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.PrivacyChooseActivity;
import com.belnevex.mtsdk.antiaddiction.PlayTimeMonitor;
import com.belnevex.mtsdk.dialog.PrivacyDialog;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.CheckOrderTimer;
import com.belnevex.mtsdk.sdk.util.StableForegroundTimer;
import com.blankj.utilcode.util.SPUtils;
import com.fenreren.domesticsdk.FenreRenApi;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Executors;

/** Jobs 1-4 and 38: app start, splash, init with consent, device identity, lifecycle forwarding. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The JSON that init writes to tvMessage once it succeeds.
     */
    private static final String SUCCESS = "{\"result\":1,\"msg\":\"SUCCESS\"}";

    @BeforeClass
    public static void backend() {
        DemoHarness.pointAtBackend();
    }

    @Before
    public void reset() {
        // SPUtils keeps its SharedPreferences across tests; a first start has no consent and no uuid.
        SPUtils.getInstance().clear();
        // Static flags that a start sets are cleared, so each test begins as on a fresh install.
        PrivacyDialog.showing = false;
        MeritHeader.isInitStatus = false;
        GameSDKApi.gameActivity = null;
        PlayTimeMonitor.getInstance().pauseOnStop = false;
        NetWorkConst.KProtocolURL = "";
    }

    @After
    public void restore() throws Exception {
        SPUtils.getInstance().clear();
        PrivacyDialog.showing = false;
        // MainActivity.onDestroy shuts these singletons' executors for good; later tests need them.
        renew(CheckOrderTimer.getInstance());
        renew(StableForegroundTimer.getInstance());
    }

    @Test
    public void applicationStartRunsTheProxyInTheMainProcess() {
        // The application's onCreate logs these lines in the main process before any activity
        // exists.
        assertTrue(logged("MeritApplication main onCreate com.cyrovo.android.miti"));
        assertTrue(logged("准备进入application"));
        assertEquals("eyugame", MeritHeader.ReportPlatform);
        // the chat SDK is configured from the customer-service config fetched at start
        assertTrue(DemoHarness.waitFor(() -> logged("客服初始化 appKey:qiyu-app-key templateId:1"), 10));
        // the play-time monitor's lifecycle callbacks are registered: the app going to the background pauses it
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertTrue(PlayTimeMonitor.getInstance().pauseOnStop);
        // A font scale of 1.3 still leaves the resources at 1.0, so the application keeps font
        // size fixed.
        RuntimeEnvironment.setFontScale(1.3f);
        assertEquals(1.0f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void welcomeSplashCoversTheWindowForTwoSeconds() {
        // Only created, not started: both splash images are already on the decor view at this
        // point.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        // two splash images: the demo's startWelcome and init's own (jobs.md D-13)
        assertEquals(2, splashes(decor));
        // The clock is noted while the splashes show; after settling, both must be gone and at
        // least 2000 ms must have passed.
        long shown = android.os.SystemClock.uptimeMillis();
        controller.start().postCreate(null).resume().visible();
        DemoHarness.settle(500);
        assertEquals(0, splashes(decor));
        assertTrue(android.os.SystemClock.uptimeMillis() - shown >= 2000);
    }

    @Test
    public void initReachesTheDemoOnlyAfterConsentAndASecondStartSkipsTheDialog() {
        MainActivity first = start();
        Dialog privacy = DemoHarness.latestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        // exit does not close the dialog; it only shows a toast asking for consent, and init stays
        // silent.
        DemoHarness.find(privacy, "exit").performClick();
        assertEquals("请同意《用户协议》、《隐私协议》及《第三方信息共享清单》即可进入游戏", DemoHarness.latestToast());
        assertTrue(privacy.isShowing());
        assertEquals("", message(first));

        DemoHarness.find(privacy, "btnOk").performClick();
        DemoHarness.settle(500);
        assertEquals(SUCCESS, message(first));
        // Consent is stored as "1", and the second start reads it to skip the dialog.
        assertEquals("1", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY));
        assertEquals(NetHostConst.SDKAPI_URL + "4/1/1/0/protocol.html", FenreRenApi.getProtocolUrl());

        // Forgets the first dialog so that latestDialog can prove the second start opened none.
        ShadowDialog.reset();
        MainActivity second = start();
        assertNull(DemoHarness.latestDialog());
        assertEquals(SUCCESS, message(second));
    }

    @Test
    public void deniedPhoneStateStillEndsInInitWithAStoredDefaultUuid() {
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 26;
        MainActivity activity = start();
        // below 27 the consent dialog sits on the transparent PrivacyChooseActivity
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyChooseActivity.class.getName(), choose.getComponent().getClassName());
        PrivacyChooseActivity chooser = Robolectric.buildActivity(PrivacyChooseActivity.class, choose).setup().get();
        DemoHarness.find(DemoHarness.latestDialog(), "btnOk").performClick();
        // Consent finishes the chooser activity, and init then reports to the demo.
        assertTrue(chooser.isFinishing());
        assertEquals(SUCCESS, message(activity));

        // The count of init requests the server has seen, so the next one can be found by index.
        int inits = DemoHarness.server.initUuids().size();
        DemoHarness.find(activity, "CustomLoginButton").performClick();
        DemoHarness.settle(500);
        // The login tap requests READ_PHONE_STATE and puts a view tagged merit_activity_auth_tip
        // on the window.
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES, shadowOf(activity).getLastRequestedPermission().requestCode);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(decor.findViewWithTag("merit_activity_auth_tip"));

        // The denial is passed straight to the activity as its permission result.
        activity.onRequestPermissionsResult(NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Even after the denial, a new init is sent, carrying the uuid now saved in preferences.
        assertTrue(DemoHarness.waitFor(() -> DemoHarness.server.initUuids().size() > inits, 10));
        String uuid = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID);
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, DemoHarness.server.initUuids().get(inits));
        // The tip view is removed once the result arrives.
        assertNull(decor.findViewWithTag("merit_activity_auth_tip"));
    }

    @Test
    public void aSecondInitWhileTheConsentPageShowsWaitsForTheConsent() {
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 26;
        MainActivity activity = start();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // Set up so that its consent dialog is showing when Initbutton is tapped.
        Robolectric.buildActivity(PrivacyChooseActivity.class, choose).setup();
        Dialog privacy = DemoHarness.latestDialog();
        // A second init during consent neither closes the dialog nor reports; it completes
        // together with the same consent.
        DemoHarness.find(activity, "Initbutton").performClick();
        DemoHarness.settle(1000);
        assertTrue(privacy.isShowing());
        assertEquals("", message(activity));
        DemoHarness.find(privacy, "btnOk").performClick();
        DemoHarness.settle(500);
        assertEquals(SUCCESS, message(activity));
    }

    @Test
    public void lifecycleIsForwardedAndDestroyDropsThePendingPrivacyRequest() {
        // These calls only post the privacy request; nothing is settled until after destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Forwarded lifecycle calls show up in the log with the pt prefix.
        assertTrue(logged("pt onResume"));
        controller.newIntent(new Intent());
        assertTrue(logged("pt onNewIntent"));
        // destroyed before the posted privacy request runs: no dialog, and init never reports
        controller.pause().stop().destroy();
        DemoHarness.settle(1000);
        assertNull(DemoHarness.latestDialog());
        assertEquals("", message(controller.get()));
    }

    @Test
    public void unknownPermissionCodeIsOnlyLogged() {
        MainActivity activity = start();
        int inits = DemoHarness.server.initUuids().size();
        // 4321 matches no permission code the activity handles.
        activity.onRequestPermissionsResult(4321, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        DemoHarness.settle(1000);
        assertTrue(logged("权限code未定义"));
        // An unknown code sends no init, saves no uuid and starts no activity.
        assertEquals(inits, DemoHarness.server.initUuids().size());
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHarness.settle(500);
        return activity;
    }

    private static String message(MainActivity activity) {
        return ((TextView) DemoHarness.find(activity, "tvMessage")).getText().toString();
    }

    private static boolean logged(String text) {
        // Searches every captured log entry, skipping those with a null message.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    /**
     * Counts the decor view's direct ImageView children, which is where the splash images are
     * added.
     */
    private static int splashes(ViewGroup decor) {
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            n += decor.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        return n;
    }

    /**
     * Swaps in a one-thread pool only when the scheduler has been shut down; a live executor is
     * left in place.
     */
    private static void renew(Object timer) throws Exception {
        java.lang.reflect.Field f = timer.getClass().getField("scheduler");
        if (((java.util.concurrent.ExecutorService) f.get(timer)).isShutdown()) {
            f.setAccessible(true);
            f.set(timer, Executors.newScheduledThreadPool(1));
        }
    }
}
