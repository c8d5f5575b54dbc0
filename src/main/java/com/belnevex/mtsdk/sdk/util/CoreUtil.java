/*
 * Holds one shared loading dialog in a static field and reads two string-resource flags.
 * showLoading first hides any dialog that is showing. It then creates a dialog for the given
 * activity only when none is held. Both dialog methods swallow every Throwable, so a failed show
 * or dismiss passes silently.
 */
package com.belnevex.mtsdk.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.widget.MeritAlertDialog;

public class CoreUtil {
    public static volatile MeritAlertDialog mAlertDialog;

    public static void hideLoading(Activity mActivity) {
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                // The field is cleared only when the dialog was showing. A held dialog that is not
                // showing stays and is reused by showLoading.
                mAlertDialog = null;
            }
        } catch (Throwable e) {
        }
    }

    public static void showLoading(Activity mActivity) {
        try {
            hideLoading(mActivity);
            // A null or finishing activity leaves no dialog shown, because the hide step above has
            // already run.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (mAlertDialog == null) {
                mAlertDialog = new MeritAlertDialog(mActivity, "", false);
            }
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        } catch (Throwable e) {
        }
    }


    public static boolean getIsLocalDirectLogin(Context context) {
        String isLocalDirectLogin = context.getString(ResourceUtil.getStringId(context, "isLocalDirectLogin"));

        // Only the exact string "1" counts. Values such as "true" or "01" give false.
        if ("1".equals(isLocalDirectLogin)) {
            return true;
        }

        return false;
    }

    public static boolean getIsAccount(Context context) {

        try {
            String isNeedAccount = context.getString(ResourceUtil.getStringId(context, "isNeedAccount"));
            // Any positive integer gives true. Zero, negatives, non-numbers or a failed lookup all
            // end as false.
            int value = Integer.parseInt(isNeedAccount);
            if (value > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
