/*
 * Runs the Session test class through JUnit so that Robolectric builds the Android environment,
 * and inside it one test reads commands from standard input and prints what the screen shows after
 * each one. Failures are printed with their traces and decide the exit status.
 */
package com.belnevex.demo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the demo app under Robolectric, its Android host here, beside the backend stand-in, and
 * drives it from standard input: one command a line (see DemoScreen.run), "quit" to stop.
 */
public class DemoLauncher {

    public static void main(String[] args) {
        // Set before runClasses, so the property is already in place when the Robolectric runner
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status 0 only when the session test passed, and 1 on any failure, including an
        // exception thrown out of run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @BeforeClass
        public static void backend() {
            // one notice published, for the home panel's notice list
            DemoHarness.pointAtBackend().addNotice("维护公告", "<p>今晚 2:00 至 4:00 停服维护。</p>");
            // frames as on a device: each traversal draws the windows, and view animations run on them
            ShadowView.setUseRealDrawTraversals(true);
            ShadowView.setUseRealViewAnimations(true);
        }

        @Test
        public void run() throws Exception {
            DemoScreen screen = new DemoScreen();
            System.out.print(screen.start());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            // prompt runs first, so the prompt shows before every read. The loop ends at end of
            // input or at a line reading quit, with surrounding spaces allowed.
            while (prompt() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
                if (!line.trim().isEmpty()) {
                    System.out.print(screen.run(line));
                }
            }
        }

        private static boolean prompt() {
            System.out.print("> ");
            System.out.flush();
            // Always true, so it can sit at the front of the loop condition.
            return true;
        }
    }
}
