// Stand-in for the Douyin open SDK (not served by any registry): a reply from the Douyin app.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/**
 * errorCode 0 is success. toBundle writes the reply into intent extras the way the Douyin app
 * hands it back; fromBundle reads it again.
 */
public abstract class BaseResp {

    public static final String KEY_TYPE = "_douyin_params_type";
    private static final String KEY_ERROR_CODE = "_douyin_params_error_code";
    private static final String KEY_ERROR_MSG = "_douyin_params_error_msg";

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }
}
