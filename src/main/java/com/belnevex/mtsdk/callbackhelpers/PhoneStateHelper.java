/*
 * Obtains the device ID through the READ_PHONE_STATE permission flow and reports it through a
 * permission callback. getIMIEStatus either answers at once or requests the permission. Android
 * then delivers the result to readPhoneStatesOnResponse, which calls getIMIEStatus again on grant
 * or reports failure. The callback is kept in a static field so the second call can reach it, so
 * getIMIEStatus must run before the response arrives. Hex and MD5 helpers are included.
 */
package com.belnevex.mtsdk.callbackhelpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritPermisionCallback;
import com.belnevex.mtsdk.core.base.util.MeritSdkVesionUtil;
import com.belnevex.mtsdk.core.base.util.WelcomeUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;

import java.security.MessageDigest;

public class PhoneStateHelper {

    /**
     * Shared by every instance and overwritten on each getIMIEStatus call, so only the latest
     * caller's callback is answered.
     */
    public static MeritPermisionCallback permissionCallback;

    /**
     * Each byte becomes exactly two hex digits, so a 16-byte MD5 hash gives 32 characters.
     */
    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        StringBuffer buffer = new StringBuffer();

        for (int index = 0; index < bytes.length; ++index) {
            int value = bytes[index];
            // Java bytes are signed; -1 becomes 255, which prints as "ff" instead of a negative
            // number.
            if (value < 0) {
                value += 256;
            }

            // A leading zero is added so that 10 gives "0a", not "a".
            if (value < 16) {
                buffer.append("0");
            }

            buffer.append(Integer.toHexString(value));
        }

        return upperCase ? buffer.toString().toUpperCase() : buffer.toString().toLowerCase();
    }

    @SuppressLint({"MissingPermission"})
    public void getIMIEStatus(Activity activity, MeritPermisionCallback callback) {
        permissionCallback = callback;
        // These games never read the device ID and report success with an empty string.
        if (MeritTool.isAbove27Game()) {
            permissionCallback.EyuPermisionSuccessCallBack("");
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES);
            } else {
                // Without a rationale, a view is first added to the decor view;
                // readPhoneStatesOnResponse removes it when the result comes back.
                WelcomeUtil.addViewToDocorView(activity);
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES);
            }
        } else {
            // The ID is read only on Android P or lower, or by the SDK's own version check for old
            // games; otherwise success is reported with "".
            boolean canReadDeviceId;
            if (MeritTool.isOldGame()) {
                canReadDeviceId = !MeritSdkVesionUtil.versionCodesP(activity);
            } else {
                canReadDeviceId = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
            }

            String deviceId = "";
            if (canReadDeviceId) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    // Any failure, for example a missing service or a refused call, still ends in
                    // success with an empty ID.
                    deviceId = "";
                }
            }

            permissionCallback.EyuPermisionSuccessCallBack(deviceId);
        }
    }

    public String getMD5(String text, boolean upperCase) {
        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // across devices.
            byte[] input = text.getBytes();
            byte[] hash = digest.digest(input);
            result = bytesToHex(hash, upperCase);
        } catch (Exception e) {
            // On failure the method returns "", not null.
            e.printStackTrace();
        }

        return result;
    }

    public void readPhoneStatesOnResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES) {
            WelcomeUtil.delViewToDocorView(activity);
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(NetWorkConst.EYUTAG, "RPS权限已经申请成功");
                // The permission is now granted, so this call takes the branch that reads the ID
                // and reports success.
                this.getIMIEStatus(activity, permissionCallback);
            } else {
                permissionCallback.EyuPermisionFailCallBack("");
            }
        }
    }
}
