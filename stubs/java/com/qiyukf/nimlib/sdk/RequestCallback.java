// Stand-in for the Qiyu customer-service SDK (not served by any registry): the result callback of its calls.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
