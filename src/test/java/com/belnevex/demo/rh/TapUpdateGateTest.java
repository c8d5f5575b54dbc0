/*
 * Checks the SDK's version gate in its own init: a forced version newer than the installed one
 * stops the login, and no forced update lets the login screen open. The test fixes the installed
 * versionName, sets the SDK implementation to MeritPtImp and changes the backend's version_config
 * between two login taps. The outcome is read from the dialog text, from the started intents, and
 * from counters on the update helper read and written by reflection through the two tap() methods.
 * reset() clears the config and counters after the test.
 */
package com.belnevex.demo.rh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.belnevex.demo.DemoHarness;
import com.belnevex.demo.MainActivity;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.out.MeritImp;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/**
 * Job 6, the version-update gate: runs only under the Maven profile -Prh, which puts the stand-in
 * com.belnevex.rhsdk.MeritTapUtil on the class path. The gate sits in the SDK's own init, so the
 * SDK runs its own backend here, as in a store build that has the update helper but no channel.
 */
@RunWith(RobolectricTestRunner.class)
public class TapUpdateGateTest {

    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = DemoHarness.pointAtBackend();
    }

    @After
    public void reset() throws Exception {
        server.config("version_config", "");
        tap("testUpdateCalls", 0);
        tap("testLastForce", null);
    }

    @Test
    public void newerVersionBlocksInitAndEqualOneLetsItThrough() throws Exception {
        MeritFactory.starpyImpl = null;
        ((MeritImp) MeritFactory.getInstance()).eyuImpNow = MeritPtImp.getInstance();
        MeritHeader.isInitStatus = false;
        SPUtils.getInstance().clear();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10.0";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHarness.settle(1000);
        DemoHarness.find(DemoHarness.latestDialog(), "btnOk").performClick();
        DemoHarness.settle(1000);
        // Every intent from startup is drained, so the later null check and peek only see launches
        // caused by the login taps.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the welcome screen
        }

        // 1.11.0 is newer than the installed 1.10.0, so the gate must block.
        server.config("version_config", "{\"force\":{\"ver\":\"1.11.0\"}}");
        DemoHarness.find(activity, "CustomLoginButton").performClick();
        assertTrue(DemoHarness.waitFor(() -> DemoHarness.latestDialog() != null
                && DemoHarness.texts(DemoHarness.latestDialog().getWindow().getDecorView()).contains("全新版本已发布，请更新后进入游戏"), 10));
        Dialog gate = DemoHarness.latestDialog();
        DemoHarness.find(gate, "btnOk").performClick();
        // The helper records that the update was started as a forced one.
        assertEquals(Boolean.TRUE, tap("testLastForce"));
        DemoHarness.settle(2000);
        // After the forced gate, no login screen is launched even after 2000 of settling.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 1.9.0 is older than 1.10.0 and the latest version is the installed one: no update.
        server.config("version_config", "{\"force\":{\"ver\":\"1.9.0\"},\"latest\":{\"ver\":\"1.10.0\"}}");
        DemoHarness.find(activity, "CustomLoginButton").performClick();
        assertTrue(DemoHarness.waitFor(() -> {
            // peek leaves the intent in place, unlike getNextStartedActivity, so the check can be
            // repeated on every poll.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && MeritAccountLoginActivity.class.getName().equals(next.getComponent().getClassName());
        }, 10));
        // Exactly one update call over both taps: the forced gate made it, and the second config
        // caused none.
        assertEquals(1, tap("testUpdateCalls"));
    }

    private static void tap(String field, Object value) throws Exception {
        Class.forName("com.belnevex.rhsdk.MeritTapUtil").getField(field).set(null, value);
    }

    private static Object tap(String field) throws Exception {
        return Class.forName("com.belnevex.rhsdk.MeritTapUtil").getField(field).get(null);
    }
}
