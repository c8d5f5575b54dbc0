// Stands in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: the POST
// request builder, sending the params as a form body through OkHttp 3.
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.IResponseHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PostBuilder {

    private final OkHttpClient client;
    private String url;
    private Object tag;
    private Map<String, ?> params;

    public PostBuilder(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostBuilder params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    /**
     * A missing url or a request that cannot be built fails at once, on the caller's thread, with
     * status 0. Every later outcome is delivered on the main looper.
     */
    public void enqueue(final IResponseHandler responseHandler) {
        try {
            if (url == null || url.length() == 0) {
                throw new IllegalArgumentException("url can not be null !");
            }
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null value are left out of the form instead of failing the request.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            Request request = new Request.Builder().url(url).post(body.build()).tag(tag).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postFailure(responseHandler, 0, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            responseHandler.onSuccess(response);
                        } else {
                            postFailure(responseHandler, response.code(), "fail status=" + response.code());
                        }
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            responseHandler.onFailure(0, e.getMessage());
        }
    }

    private static void postFailure(final IResponseHandler responseHandler, final int statusCode, final String error_msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                responseHandler.onFailure(statusCode, error_msg);
            }
        });
    }
}
