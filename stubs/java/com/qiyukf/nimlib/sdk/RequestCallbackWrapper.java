// Stand-in for the Qiyu customer-service SDK (not served by any registry): folds the three results into onResult.
package com.qiyukf.nimlib.sdk;

/**
 * Success arrives as code 200 with the result, a failure as its code with a null result, and an
 * exception as code 1000 with the throwable.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    private static final int CODE_SUCCESS = 200;
    private static final int CODE_EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(CODE_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(CODE_EXCEPTION, null, exception);
    }
}
