/*
 * Lazily builds one shared Gson with HTML escaping off, nulls serialized and a StringNullAdapter
 * registered for String. toJson wraps serialization so that a failure gives an empty string
 * instead of an exception.
 */
package com.belnevex.mtsdk.core.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belnevex.mtsdk.core.base.bean.MeritBeanType;
import com.belnevex.mtsdk.core.base.bean.adapter.StringNullAdapter;

public class GsonUtil {

    /**
     * volatile is what lets the double-checked locking in getGson hand other threads a fully built
     * instance.
     */
    public volatile static Gson gsonInstance;

    public static Gson getGson(){
        if(gsonInstance == null){
            synchronized (GsonUtil.class){
                if(gsonInstance == null){
                    GsonBuilder builder = new GsonBuilder();
                    //禁止将 HTML 转义
                    builder.disableHtmlEscaping().serializeNulls();
                    builder.registerTypeAdapter(String.class, new StringNullAdapter());
                    //实例化 Gson 对象
                    gsonInstance = builder.create();
                }
            }
        }
        return gsonInstance;
    }

    public static String toJson(MeritBeanType object){
        // Stays empty when serialization throws, so callers can't tell a failure from an empty
        // result.
        String result = "";
        try {
            result = getGson().toJson(object);
        }catch (Exception e){
            // 序列化失败时返回空字符串
        }
        return result;
    }
}
