package com.belnevex.mtsdk;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.belnevex.mtsdk.activity.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceUtilTest {

    @Test
    public void demoLayoutResolvesByNameInTheAppPackage() {
        Application app = RuntimeEnvironment.getApplication();
        int layout = ResourceUtil.getLayoutId(app, "activity_main");
        assertNotEquals(0, layout);
        View root = LayoutInflater.from(app).inflate(layout, null);
        assertNotNull(root.findViewById(ResourceUtil.getId(app, "Initbutton")));
        assertNotNull(root.findViewById(ResourceUtil.getId(app, "LLmessage")));
    }
}
