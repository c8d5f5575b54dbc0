/*
 * Logs the outcome of an upload request and nothing else; since it holds no callback, neither
 * outcome reaches the caller.
 */
package com.belnevex.mtsdk.network;

import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public final class UploadToServerHandler extends JsonResponseHandler {

    @Override
    public void onFailure(int statusCode, String error_msg) {
        Logger.i("networkWithUploadToServer" + error_msg.toString());
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithUploadToServer" + response.toString());
    }
}
