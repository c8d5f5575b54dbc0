/*
 * Plays the demo for a person at a console. start launches MainActivity, and each run line becomes
 * a tap, a key press, text entry, a wait, a screenshot or a reflective FenreRenApi call. Both
 * start and run end in settle, which advances the main looper, builds controllers for the
 * activities the app asked for, pops finished ones and returns describe's text picture of the
 * screen. The stack of controllers is the shared state: MainActivity is always its first entry,
 * and the last entry is the activity every lookup works against, with windows() gathering the
 * dialogs and pop-ups that belong to it. start must come before run, since every lookup reads the
 * top of the stack.
 */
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
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.fenreren.domesticsdk.FenreRenApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The demo as a user meets it: MainActivity started through the app's own Application and
 * manifest, the activities it starts followed as Android would, views tapped by resource name or
 * shown text as a finger taps them.
 */
public class DemoScreen {

    /** App time between the taps of "NAME xN": a quick finger. */
    private static final long TAP_GAP_MILLIS = 150;

    /**
     * One controller per opened activity, in opening order. Index 0 is MainActivity, which settle
     * never removes, and the last entry is the top screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The toast text printed by the previous describe, kept so the same toast is not printed
     * twice.
     */
    private String lastToast;

    /** What the start can't carry out: said to the user, and the session goes on. */
    private static class CantDo extends RuntimeException {
        /**
         * Unchecked, so helpers and lambdas can throw it without declaring it. run catches it, and
         * why prints only its message, with no stack frame.
         */
        CantDo(String why) {
            super(why);
        }
    }

    /** Starts MainActivity and lets its start-up work finish. */
    public String start() {
        DemoHarness.pointAtBackend();
        // setup takes the activity through create, start and resume before its controller becomes
        // the bottom of the stack.
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        return settle();
    }

    /**
     * One command: a view's resource name or shown text, spaces and all, taps it ("NAME xN" N times);
     * "type NAME TEXT" enters text; "back" presses the Back key; "wait SECONDS" lets app time
     * pass; "screenshot FILE" writes a PNG; "call METHOD" calls FenreRenApi.METHOD as a game does.
     * Returns what the screen shows afterwards, or why the command could not be carried out.
     */
    public String run(String line) {
        // The line is split into at most three words, so the third keeps its spaces: "type etName
        // hello world" gives words[2] = "hello world".
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "back":
                    key(KeyEvent.KEYCODE_BACK);
                    break;
                case "wait":
                    // Seconds become milliseconds. A non-number throws NumberFormatException,
                    // which the catch below turns into a line of text.
                    pass(Long.parseLong(arg(words, 1, "SECONDS")) * 1000);
                    break;
                case "screenshot":
                    // The stream closes when the block ends. screenshot returns straight after,
                    // without settle, so the app gets no extra time and no screen description is
                    // printed.
                    try (FileOutputStream stream = new FileOutputStream(arg(words, 1, "FILE"))) {
                        screen().compress(Bitmap.CompressFormat.PNG, 100, stream);
                    }
                    return "wrote " + words[1] + "\n";
                case "type":
                    // Takes the first shown EditText under the named view, the view itself
                    // included, so NAME may name the field or a container around it.
                    View field = find(view(arg(words, 1, "NAME")), v -> v instanceof EditText);
                    if (field == null) {
                        throw new CantDo("no text field in " + words[1]);
                    }
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    break;
                case "call":
                    call(arg(words, 1, "METHOD"));
                    break;
                default:
                    // a name, or a shown text with its spaces, then xN for N taps
                    Matcher taps = Pattern.compile("(.+?)(?:\\s+x(\\d+))?").matcher(line.trim());
                    // The xN suffix is optional, so any non-empty line matches, and the lazy name
                    // stops before a trailing " xN". "Login x3" gives the name "Login" and 3 taps,
                    // while "x3" alone or "box" is a name with one tap, because xN needs a space
                    // before it.
                    taps.matches();
                    int times = taps.group(2) == null ? 1 : Integer.parseInt(taps.group(2));
                    for (int i = 0; i < times; i++) {
                        // There is no gap before the first tap. Each later tap first lets 150 ms
                        // pass, which pass runs as a single 100 ms step.
                        if (i > 0) {
                            pass(TAP_GAP_MILLIS);
                        }
                        // The view is looked up again for every tap, so a tap that changes the
                        // screen aims the next one at what shows then.
                        tap(view(taps.group(1)));
                    }
            }
            return settle();
        } catch (Throwable e) {
            // If settle itself fails after an error, the screen is described without settling, so
            // the user still sees where things stand. An error inside describe leaves run.
            try {
                return why(e) + settle();
            } catch (Throwable again) {
                return why(e) + why(again) + describe();
            }
        }
    }

    private static String arg(String[] words, int i, String what) {
        // The command word goes into the message: "wait" alone gives "wait needs SECONDS".
        if (words.length <= i) {
            throw new CantDo(words[0] + " needs " + what);
        }
        return words[i];
    }

    private static String why(Throwable e) {
        // Errors raised inside a reflective call arrive wrapped, so one layer is removed to report
        // the app's own exception.
        if (e instanceof InvocationTargetException) {
            e = e.getCause();
        }
        if (e instanceof CantDo) {
            return e.getMessage() + "\n";
        }
        // The first frame in the app's or SDK's packages, skipping this harness's own classes and,
        // through the \b, their inner classes, names the app code that threw. An error with no
        // such frame is reported as a command that could not be carried out.
        for (StackTraceElement at : e.getStackTrace()) {
            String cls = at.getClassName();
            if ((cls.startsWith("com.belnevex.") || cls.startsWith("com.fenreren.")) && !cls.matches("com\\.belnevex\\.demo\\.Demo(Screen|Launcher|Harness)\\b.*")) {
                return "the app threw " + e + "\n  at " + at + "\n";
            }
        }
        return "could not carry it out: " + e + "\n";
    }

    /** The shown view with this resource name, or else with this text, in the showing windows, topmost first. */
    private View view(String name) {
        List<View> windows = windows();
        // Ids are looked up by name against the top activity. A result of 0 means the name is no
        // id, and the id != 0 check then makes the first pass match nothing.
        int id = ResourceUtil.getId(top(), name);
        // Every window is searched by id before any window is searched by text, so an id match in
        // a lower window wins over a text match in a window above it.
        for (View window : windows) {
            View view = find(window, v -> id != 0 && v.getId() == id);
            if (view != null) {
                return view;
            }
        }
        for (View window : windows) {
            // The whole shown text must equal the name after trimming: "Log in" matches a view
            // showing "Log in " but not one showing "Log in now".
            View view = find(window, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString().trim()));
            if (view != null) {
                return view;
            }
        }
        throw new CantDo("no view named or showing " + name + " on this screen");
    }

    private static View find(View view, Predicate<View> match) {
        // Returns the first match in depth-first order, a parent before its children and children
        // in child order.
        List<View> found = all(view, match, View.VISIBLE);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views under a view, itself included, that match and are laid out with at most the given visibility, in layout order. */
    private static List<View> all(View view, Predicate<View> match, int visibility) {
        List<View> found = new ArrayList<>();
        // VISIBLE, INVISIBLE and GONE are 0, 4 and 8. A limit of VISIBLE therefore takes only
        // shown views, and INVISIBLE also takes hidden views that keep their space. A view over
        // the limit is skipped together with everything under it.
        if (view.getVisibility() <= visibility) {
            if (match.test(view)) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    found.addAll(all(group.getChildAt(i), match, visibility));
                }
            }
        }
        return found;
    }

    /**
     * A finger's tap: down and up on the view, or on the nearest parent that takes clicks, as a
     * device delivers them; a row of a list clicks that item of the list.
     */
    private static void tap(View view) {
        // Walks up the parents until one takes clicks. The walk ends at the window's root, whose
        // parent is not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                long now = SystemClock.uptimeMillis();
                // The centre is given in the view's own coordinates, which is what
                // dispatchTouchEvent on that same view expects.
                float x = v.getWidth() / 2f;
                float y = v.getHeight() / 2f;
                // Down and up share one time stamp, so the view sees a short tap and never a long
                // press.
                v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            // A row that takes no clicks itself is handed to its list as an item click. This is
            // tried only after the row proved unclickable, so a clickable row still gets real
            // touch events.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new CantDo("nothing there takes a tap");
    }

    /** The key pressed and let go on the topmost window that takes keys. */
    private void key(int code) {
        for (View window : windows()) {
            // A window flagged FLAG_NOT_FOCUSABLE is passed over, so the key goes to the first
            // window under it that takes focus. If no window takes focus, the key is dropped
            // without a message.
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                return;
            }
        }
    }

    /** The facade's FenreRenApi.METHOD(), or METHOD(activity) with the game's activity (the demo's), as a game calls it. */
    private void call(String name) throws ReflectiveOperationException {
        // getMethods lists public methods, inherited ones too, in no set order, and the first name
        // match with no parameters or a single Activity parameter is called. Both kinds are
        // invoked with a null target, as static methods are.
        for (Method method : FenreRenApi.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 0) {
                method.invoke(null);
                return;
            }
            if (method.getName().equals(name) && method.getParameterCount() == 1 && method.getParameterTypes()[0] == Activity.class) {
                // The activity handed over is MainActivity at the bottom of the stack, not the
                // screen on top.
                method.invoke(null, stack.get(0).get());
                return;
            }
        }
        throw new CantDo("FenreRenApi has no " + name + "() nor " + name + "(Activity)");
    }

    /**
     * The windows showing over the top activity, topmost first: its dialogs, pop-ups and floating
     * windows, newest first, then the activity's own.
     */
    private List<View> windows() {
        Activity top = top();
        View decor = top.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        // Only visible roots whose context leads to the top activity are kept. Windows of
        // activities lower in the stack, and windows with no activity behind them, are left out.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != decor && root.getVisibility() == View.VISIBLE && activityOf(root.getContext()) == top) {
                // Each match goes to the front, which reverses getWindowViews' order so that the
                // latest-added root comes first. The activity's decor is appended last as the
                // bottom window.
                windows.add(0, root);
            }
        }
        windows.add(decor);
        return windows;
    }

    private static Activity activityOf(Context context) {
        // Unwraps context wrappers, such as the themed context a dialog gets, until it reaches an
        // Activity or a context that wraps nothing more. If no activity is found, it returns null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public Activity top() {
        // Before start the stack is empty and this throws IndexOutOfBoundsException.
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Lets app time pass in step with the wall clock, as on a device: the SDK's tap guards and
     * timers read System.currentTimeMillis, which the looper's clock does not move.
     */
    private static void pass(long appMillis) {
        long start = System.currentTimeMillis();
        // Only whole 100 ms steps run: pass(300) runs three steps, pass(150) runs one, and any
        // value under 100 runs none.
        for (long t = 100; t <= appMillis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Sleeps until the wall clock reaches start plus the app time passed so far, so a
                // step whose looper work ran long gets no extra sleep. Math.max keeps the argument
                // from going negative, which Thread.sleep rejects.
                Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, with fewer steps run.
                return;
            }
        }
    }

    /** The screen: the showing windows drawn bottom to top where they stand, dimmed behind a dialog. */
    private Bitmap screen() {
        DisplayMetrics display = top().getResources().getDisplayMetrics();
        // One ARGB bitmap the size of the display. Anything drawn outside it is cut off.
        Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        List<View> windows = windows();
        // Draws from the last window, the activity's decor at the bottom, up to the topmost one.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim is laid over everything drawn so far, before the dimming window itself
                // is drawn. A dimAmount of 0.6 gives an alpha of (int)(0.6 * 255) = 153 in black.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            int[] at = new int[2];
            // The window's offset on screen places a centred dialog where it shows. save and
            // restore undo the shift before the next window is drawn.
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    /** Lets the app's work finish, follows started and finished activities, describes the screen. */
    public String settle() {
        StringBuilder out = new StringBuilder();
        // Runs at most 20 rounds of 300 ms. The loop may stop only once round passes 10 and
        // nothing changed, so at least 12 rounds run. One settle therefore lets 3.6 s to 6 s of
        // app time pass, and as much wall time.
        for (int round = 0; round < 20; round++) {
            pass(300);
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                // the newest comes first
                started.add(0, intent);
            }
            // The intents are built oldest first, so the last one started ends on top. An intent
            // that resolves to no class here is only listed as text, and the app stays where it
            // was.
            for (Intent intent : started) {
                Class<? extends Activity> cls = activityClass(intent);
                if (cls == null) {
                    out.append("asked Android to open ").append(intent).append('\n');
                    continue;
                }
                // Each activity is built with its intent and taken to resumed, so it reads its
                // extras as it would if Android had started it.
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                changed = true;
            }
            // Finished activities come off the top one at a time, and the activity below is
            // resumed. The bottom MainActivity is never removed, even when it finishes.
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
        // Resolution goes through the package manager, so only activities in the app's manifest
        // yield a class, and an alias yields its targetActivity.
        ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        if (info == null) {
            return null;
        }
        try {
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            // A manifest entry whose class is missing from the classpath also yields null, and the
            // intent is then only reported.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The demo's message, a new toast, the top activity, then each window over it, bottom to top,
     * with their texts and the page (address, or HTML) that each web view last loaded.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        // The message always comes from MainActivity at the bottom of the stack, whichever screen
        // is on top.
        TextView message = (TextView) DemoHarness.find(stack.get(0).get(), "tvMessage");
        out.append("message: ").append(message.getText()).append('\n');
        String toast = DemoHarness.latestToast();
        // A toast is printed only when its text differs from the last describe's. lastToast is
        // updated even when the latest toast is null.
        if (toast != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        Activity top = top();
        out.append("screen: ").append(top.getClass().getSimpleName()).append('\n');
        List<View> windows = windows();
        // Walks the windows from the bottom. The last entry is the top activity's decor, which
        // gets no label because the screen line already names the activity.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (i < windows.size() - 1) {
                out.append(label(window)).append('\n');
            } else if (top == stack.get(0).get()) {
                continue;
            }
            StringBuilder shown = new StringBuilder(DemoHarness.texts(window));
            // a web view that waits for its page to load stays invisible, and under Robolectric none loads
            for (View view : all(window, v -> v instanceof WebView, View.INVISIBLE)) {
                ShadowWebView web = shadowOf((WebView) view);
                String page = web.getLastLoadedUrl();
                // When no URL was loaded, the HTML passed to loadDataWithBaseURL is shown instead.
                if (page == null && web.getLastLoadDataWithBaseURL() != null) {
                    page = web.getLastLoadDataWithBaseURL().data;
                }
                if (page != null) {
                    shown.append("web page: ").append(page).append('\n');
                }
            }
            out.append(indent(shown.toString()));
        }
        return out.toString();
    }

    /** "dialog: " and the dialog's class, or "window: " and the class of the window's view. */
    private static String label(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is matched when its decor view is this very window. peekDecorView creates
            // no decor for a dialog that has none.
            if (dialog.getWindow().peekDecorView() == window) {
                // an anonymous dialog goes by the class it extends
                Class<?> cls = dialog.getClass();
                // An anonymous class has an empty simple name, so the loop climbs to the first
                // named superclass. Dialog itself is named, which guarantees the loop stops.
                while (cls.getSimpleName().isEmpty()) {
                    cls = cls.getSuperclass();
                }
                return "dialog: " + cls.getSimpleName();
            }
        }
        return "window: " + window.getClass().getSimpleName();
    }

    private static String indent(String texts) {
        // Trims the text, indents every line by two spaces and ends it with one newline: "a\nb\n"
        // gives "  a\n  b\n". Empty text gives an empty string.
        return texts.isEmpty() ? "" : "  " + texts.trim().replace("\n", "\n  ") + "\n";
    }
}
