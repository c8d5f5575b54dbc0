// Stand-in for com.belnevex.rhsdk.MeritTapUtil, the store's version-update helper a channel package
// ships (outside code that can't be had). It lives in stubs/rh/java, which only the Maven profile
// -Prh compiles: its presence on the class path turns on the version-update gate (InitHandler,
// MeritTapImp), which calls update(...) by reflection. The stand-in opens no store page: it keeps
// the last call for tests to read.
package com.belnevex.rhsdk;

import android.app.Activity;
import android.util.Log;

public class MeritTapUtil {

    /** TEST SEAM, read only by tests: how often update was called (reset it afterwards). */
    public static volatile int testUpdateCalls;
    /** TEST SEAM, read only by tests: the force flag of the last update call. */
    public static volatile Boolean testLastForce;

    /** force: the player must update before playing; listener: the class of the gate's callback. */
    public static void update(Activity activity, Boolean force, Class listener) {
        Log.i("MeritTapUtil", "update force=" + force + " listener=" + listener.getName());
        testUpdateCalls++;
        testLastForce = force;
    }
}
