// Stands in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: the handler
// that parses a response body into a JSONObject.
package com.tsy.sdk.myokhttp.response;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers a body that parses as a JSON object to onSuccess(int, JSONObject), and anything else to
 * onFailure, both on the main looper.
 */
public abstract class JsonResponseHandler implements IResponseHandler {

    @Override
    public final void onSuccess(Response response) {
        final int statusCode = response.code();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final String body;
        try {
            body = response.body().string();
        } catch (final IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(0, e.toString());
                }
            });
            return;
        }
        try {
            final JSONObject json = new JSONObject(body);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(statusCode, json);
                }
            });
        } catch (JSONException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(statusCode, "fail parse jsonobject, body=" + body);
                }
            });
        }
    }

    public void onSuccess(int statusCode, JSONObject response) {
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }
}
