package com.belnevex.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The demo as a user meets it: MainActivity started through the app's own Application and
 * manifest, the activities it starts followed as Android would, views tapped by resource name.
 */
public class DemoScreen {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    /** Starts MainActivity and lets its start-up work finish. */
    public String start() {
        DemoHarness.pointAtBackend();
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        return settle();
    }

    /**
     * One command: a view's resource name taps it (in the showing dialog first, then the top
     * activity); "type NAME TEXT" enters text; "back" presses back; "wait SECONDS" lets app time
     * pass; "screenshot FILE" writes a PNG. Returns what the screen shows afterwards.
     */
    public String run(String line) throws IOException {
        String[] words = line.trim().split("\\s+", 3);
        Dialog dialog = dialog();
        Activity top = top();
        switch (words[0]) {
            case "back":
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top.onBackPressed();
                }
                break;
            case "wait":
                DemoHarness.settle(Long.parseLong(words[1]) * 1000);
                break;
            case "screenshot":
                screenshot(dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView(), words[1]);
                return "wrote " + words[1] + "\n";
            case "type":
                ((EditText) view(dialog, top, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            default:
                View view = view(dialog, top, words[0]);
                if (view == null) {
                    return "no view named " + words[0] + " on this screen\n";
                }
                try {
                    view.performClick();
                } catch (RuntimeException e) {
                    return "the app threw " + e + "\n" + settle();
                }
        }
        return settle();
    }

    private static View view(Dialog dialog, Activity top, String name) {
        View view = dialog != null ? DemoHarness.find(dialog, name) : null;
        return view != null ? view : DemoHarness.find(top, name);
    }

    /** The showing dialog, when it stands over the top activity. */
    private Dialog dialog() {
        Dialog dialog = DemoHarness.latestDialog();
        Context context = dialog == null ? null : dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == top() ? dialog : null;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Lets the app's work finish, follows started and finished activities, describes the screen. */
    public String settle() {
        StringBuilder out = new StringBuilder();
        for (int round = 0; round < 20; round++) {
            DemoHarness.settle(300);
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                Class<? extends Activity> cls = activityClass(intent);
                if (cls == null) {
                    out.append("asked Android to open ").append(intent).append('\n');
                    continue;
                }
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                changed = true;
            }
            while (stack.size() > 1 && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(stack.size() - 1).resume();
                changed = true;
            }
            if (!changed && round > 10) {
                break;
            }
        }
        return out.append(describe()).toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        if (info == null) {
            return null;
        }
        try {
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The demo's message, a new toast, the top activity and the showing dialog with their texts. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        TextView message = (TextView) DemoHarness.find(stack.get(0).get(), "tvMessage");
        out.append("message: ").append(message.getText()).append('\n');
        String toast = DemoHarness.latestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        Activity top = top();
        out.append("screen: ").append(top.getClass().getSimpleName()).append('\n');
        if (top != stack.get(0).get()) {
            out.append(indent(DemoHarness.texts(top.getWindow().getDecorView())));
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            out.append(indent(DemoHarness.texts(dialog.getWindow().getDecorView())));
        }
        return out.toString();
    }

    private static String indent(String texts) {
        return texts.isEmpty() ? "" : "  " + texts.trim().replace("\n", "\n  ") + "\n";
    }

    private static void screenshot(View root, String file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
