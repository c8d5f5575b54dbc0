/*
 * Static helpers shared by the demo tests; the BackendServer field is their only state. waitFor
 * and settle both advance the main looper in 100 ms steps and sleep briefly in real time between
 * steps. That sleep lets background threads, such as network calls, finish and post back.
 */
package com.belnevex.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetHostConst;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * What the demo start and the tests share: the backend stand-in, pointing the SDK at it, letting
 * the app's work finish, tapping views by their resource name and reading what the screen shows.
 */
public final class DemoHarness {

    public static BackendServer server;

    private DemoHarness() {
    }

    /** Starts the backend stand-in once and points every NetHostConst address at it. */
    public static synchronized BackendServer pointAtBackend() {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back through baseUrl and
            // port.
            server = BackendServer.start(0);
        }
        String base = server.baseUrl();
        NetHostConst.MANAGEURL = base;
        NetHostConst.SDKAPI_URL = base;
        NetHostConst.USER_URL = base;
        NetHostConst.PAY_URL = base;
        NetHostConst.LOG_URL = base;
        NetHostConst.FAQ_URL = base;
        NetHostConst.HD_URL = base;
        NetHostConst.SDKH5_URL = base;
        NetHostConst.MANAGEWEB_URL = base;
        NetHostConst.PASSPORT_URL = base;
        NetHostConst.HTTPS = "http://";
        // FAQAPI takes a host and port rather than a full URL, pointing at the same server on the
        // local machine.
        NetHostConst.FAQAPI = "127.0.0.1:" + server.port();
        NetHostConst.HOST = "";
        NetHostConst.COM = "/";
        return server;
    }

    /** Runs the main looper, moving its clock on, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long seconds) {
        // The deadline is in real time, not app time: each round advances the app by 100 ms and
        // sleeps 20 ms, so 10 seconds can cover hundreds of rounds and far more than 10 s of app
        // time.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition.getAsBoolean();
    }

    /** Lets posted and network work finish: the main looper runs for the given app time. */
    public static void settle(long appMillis) {
        // For example, 1000 ms of app time is ten 100 ms steps with 10 ms of real sleep after each
        // one.
        for (long t = 0; t < appMillis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static View find(Activity activity, String idName) {
        return activity.findViewById(ResourceUtil.getId(activity, idName));
    }

    public static View find(Dialog dialog, String idName) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), idName));
    }

    public static String latestToast() {
        // Null when no toast has been shown yet.
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped along with all their children, so hidden text never
        // appears.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth first in layout order, and the texts come out in that
            // order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
