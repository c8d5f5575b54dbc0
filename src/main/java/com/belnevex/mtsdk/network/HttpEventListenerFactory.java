/*
 * Supplies an OkHttp EventListener.Factory that makes one listener per call. The listener records
 * the start time in callStart and logs the URL and elapsed milliseconds when the call ends or
 * fails.
 */
package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each call took, and why it failed. Diagnostics only: the call is not changed.
 */
public class HttpEventListenerFactory {

    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new EventListener() {
                // Each call gets a fresh listener, so startTime belongs to a single call. For
                // example, a start at 1000 and an end at 1250 logs "end in 250ms".
                long startTime;

                @Override
                public void callStart(Call call) {
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void callEnd(Call call) {
                    MeritCLog.showLogI("http " + call.request().url() + " end in " + (System.currentTimeMillis() - startTime) + "ms");
                }

                @Override
                public void callFailed(Call call, IOException ioe) {
                    MeritCLog.showLogE("http " + call.request().url() + " failed in " + (System.currentTimeMillis() - startTime) + "ms: " + ioe);
                }
            };
        }
    };
}
