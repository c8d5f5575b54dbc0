/*
 * Carries the generic type ArrayList<NoticeResponse>, which TypeToken reads from this subclass, so
 * Gson can build a typed list from the notice data array.
 */
package com.belnevex.mtsdk.dialog;

import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.core.base.bean.response.NoticeResponse;

import java.util.ArrayList;

public class NoticeListTypeToken extends TypeToken<ArrayList<NoticeResponse>> {
        private final NoticeListHandler handler;
        public NoticeListTypeToken(NoticeListHandler handler) {
            this.handler = handler;
        }
    }
