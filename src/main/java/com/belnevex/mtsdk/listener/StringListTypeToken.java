/*
 * Subclassing TypeToken keeps the generic List<String> type at runtime, so Gson can deserialize a
 * JSON string array. The stored fragment is never read.
 */
package com.belnevex.mtsdk.listener;

import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

import java.util.List;

public class StringListTypeToken extends TypeToken<List<String>> {
    public final SeleteLoginFragment fragment;

    public StringListTypeToken(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }
}
