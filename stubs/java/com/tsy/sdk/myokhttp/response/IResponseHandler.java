// Stands in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: the
// response callback that PostBuilder.enqueue takes.
package com.tsy.sdk.myokhttp.response;

import okhttp3.Response;

public interface IResponseHandler {

    /**
     * Called on OkHttp's thread with a 2xx response; the implementation reads the body and posts its
     * result to the main looper. The caller closes the response afterwards.
     */
    void onSuccess(Response response);

    void onFailure(int statusCode, String error_msg);

    void onProgress(long currentBytes, long totalBytes);
}
