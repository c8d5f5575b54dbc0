package com.belnevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backend() {
        DemoHarness.pointAtBackend();
    }

    @Test
    public void initReachesTheDemoAfterPrivacyConsent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoHarness.settle(1000);
        Dialog privacy = DemoHarness.latestDialog();
        assertNotNull(privacy);
        DemoHarness.find(privacy, "btnOk").performClick();
        DemoHarness.settle(1000);
        TextView message = (TextView) DemoHarness.find(activity, "tvMessage");
        assertEquals("{\"result\":1,\"msg\":\"SUCCESS\"}", message.getText().toString());
    }
}
