/*
 * Dialog button listener that requests WRITE_EXTERNAL_STORAGE from MeritFaqActivity. The answer
 * comes back to the activity's onRequestPermissionsResult under PERMISSION_CODE_OF_SD, so the
 * activity must check that same code.
 */
package com.belnevex.mtsdk.browser;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.requests.NetWorkConst;

/**
 * Positive button of the album permission rationale: asks for the storage permission.
 */
public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final MeritFaqActivity activity;

    public StoragePermissionListener(MeritFaqActivity meritFaqActivity) {
        this.activity = meritFaqActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, NetWorkConst.PERMISSION_CODE_OF_SD);
    }
}
