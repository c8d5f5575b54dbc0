package com.belnevex.demo;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
