/*
 * FragmentActivity base for the login screens. Its onCreate first adjusts the requested
 * orientation, then removes the title and sets full screen before the framework's onCreate. For
 * most targetSdkVersion values the orientation step copies the app launcher activity's
 * orientation. For targets 26 and 27 it instead clears a fixed orientation on translucent or
 * floating activities, using reflection on hidden framework members. Back-key and animation
 * behavior match MeritBaseActivity, and addFragmentToActivity is the shared way subclasses place
 * fragments.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class MeritBaseSupportActivity extends FragmentActivity {

    public void addFragmentToActivity(FragmentManager fragmentManager,
                                      Fragment fragment, int frameId) {
        // A null manager or fragment makes this a silent no-op; commitAllowingStateLoss lets the
        // commit proceed even after state was saved, though the change can then be lost on
        // restore.
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(frameId, fragment);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hookOrientation(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(NetWorkConst.EYUTAG, "当前不允许退出");
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_right_in")
                , ResourceUtil.getAnimId(this, "eyu_left_out"));
    }

    public void startActivity(Intent intent, String animType) {
        super.startActivity(intent);

        if ("back".equals(animType)) {
            overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_left_in")
                    , ResourceUtil.getAnimId(this, "eyu_right_out"));
        }
    }

    /**
     * Applies the launcher activity's orientation; when targeting API 26/27,
     * clears the fixed orientation of a translucent activity instead.
     */
    public void hookOrientation(Activity activity) {
        // Any target other than API 26 or 27 takes the launcher-copy path; 26 and 27 skip the
        // launcher query and take the translucent check instead.
        if (!(activity.getApplicationInfo().targetSdkVersion == Build.VERSION_CODES.O ||
                activity.getApplicationInfo().targetSdkVersion == Build.VERSION_CODES.O_MR1)) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(activity.getPackageName());
                PackageManager packageManager = activity.getPackageManager();
                // Queries MAIN/LAUNCHER activities in this package only; with none found the
                // orientation stays as declared, and with several the first returned entry is
                // used.
                List<ResolveInfo> startInfoList = packageManager.queryIntentActivities(intent, 0);
                MeritCLog.showLogI("hookOrientation startInfoList " + startInfoList.toString());
                if (startInfoList.size() < 1) {
                    return;
                }
                ResolveInfo startInfo = startInfoList.iterator().next();
                MeritCLog.showLogI("hookOrientation startInfo " + startInfo.toString());
                // Copies the manifest value, e.g. a sensorLandscape launcher makes this activity
                // sensorLandscape; a launcher with no declared orientation yields unspecified.
                // Exceptions are swallowed and leave the orientation unchanged.
                activity.setRequestedOrientation(startInfo.activityInfo.screenOrientation);
            } catch (Exception e) {
            }
        } else if (isActivityTranslucent(activity)) {
            clearFixedOrientation(activity);
        }
    }

    /**
     * Overwrites screenOrientation in the ActivityInfo held by Activity's private mActivityInfo
     * field; a failed reflective lookup is only printed.
     */
    public final void clearFixedOrientation(Activity activity) {
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(activity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the hidden com.android.internal.R.styleable.Window array, obtains those theme values
     * and passes them to the hidden static ActivityInfo.isTranslucentOrFloating. Any reflective
     * failure returns false, so hookOrientation then leaves the orientation alone.
     */
    public final boolean isActivityTranslucent(Activity activity) {
        try {
            Class<?> styleableRClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableRClass.getDeclaredField("Window");
            windowField.setAccessible(true);
            final int[] windowStyleable = (int[]) windowField.get(null);
            TypedArray typedArray = activity.obtainStyledAttributes(windowStyleable);
            Method isTranslucentMethod = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentMethod.setAccessible(true);
            return (Boolean) isTranslucentMethod.invoke(null, typedArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }
}
