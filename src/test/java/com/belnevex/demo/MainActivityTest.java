/*
 * Checks under Robolectric that, on a first start with cleared preferences, the init button
 * reports success to the demo only after the privacy dialog's OK has been tapped.
 */
package com.belnevex.demo;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backend() {
        DemoHarness.pointAtBackend();
    }

    @Before
    public void firstStart() {
        // SPUtils keeps its SharedPreferences across tests; a first start has no consent yet.
        SPUtils.getInstance().clear();
    }

    @Test
    public void initButtonReachesItsCallbackAfterPrivacyConsent() throws Exception {
        DemoScreen screen = new DemoScreen();
        assertTrue(screen.start().contains("dialog: PrivacyDialog"));
        screen.run("btnOk");
        ((TextView) DemoHarness.find(screen.top(), "tvMessage")).setText("");
        String shown = screen.run("Initbutton");
        assertTrue(shown, shown.contains("message: {\"result\":1,\"msg\":\"SUCCESS\"}"));
    }
}
