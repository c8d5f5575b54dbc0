/*
 * Base request body that the request beans extend. create fills in device and package info, then
 * copies any JSON object held in MeritHeader.channalAd into ad_channel_data.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.MeritHeader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Base类封装
 */
public class MeritBaseRequestBean implements MeritBeanFactory<MeritBaseRequestBean>, MeritBeanType {

    /**
     * 设备信息
     */
    @SerializedName("device")
    public DeviceBean device;

    @SerializedName("package")
    public PackageBean packageBean;

    /**
     * 广告渠道数据，若有，传递
     */
    @SerializedName("ad_channel_data")
    public Map ad_channel_data = new HashMap();


    /**
     * 根据传入参数为Bean类的必传参数赋值
     *
     * @param context
     * @return
     */
    @Override
    public MeritBaseRequestBean create(Context context) {
        this.device = new DeviceBean().create(context);
        this.packageBean = new PackageBean().create(context);
        // With no ad channel JSON set, ad_channel_data stays empty.
        if(!TextUtils.isEmpty(MeritHeader.channalAd)){
            // Any parse or merge failure is swallowed, so malformed JSON leaves the map as it was
            // and create still returns normally.
            try {
                Type type = new TypeToken<Map<String,Object>>(){}.getType();
                Map<String,Object> data = GsonUtils.fromJson(MeritHeader.channalAd,type);
                // putAll merges rather than replaces, so calling create twice on one instance
                // keeps keys from the earlier call.
                ad_channel_data.putAll(data);
            }catch (Throwable throwable){

            }
        }
        return this;
    }

}
