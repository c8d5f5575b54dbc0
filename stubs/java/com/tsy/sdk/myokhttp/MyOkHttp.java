// Stands in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: a small
// replacement of the members the project calls, built on OkHttp 3.
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.PostBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Each instance sends through its own client: the one passed in, or else one default client shared
 * by every instance made without one.
 */
public class MyOkHttp {

    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();

    private final OkHttpClient client;

    public MyOkHttp() {
        this(DEFAULT_CLIENT);
    }

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder post() {
        return new PostBuilder(client);
    }

    /**
     * Cancels this instance's queued and running calls whose request tag equals tag. Their
     * handlers then hear onFailure with the cancel's IOException.
     */
    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
