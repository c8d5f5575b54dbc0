/*
 * Maps each report-platform channel key to the class name of its IBaseAds implementation;
 * AdsManager.getInstance looks up MeritHeader.ReportPlatform here and loads that class by
 * reflection.
 */
package com.belnevex.mtsdk.sdk.plugin.ads;

import androidx.collection.ArrayMap;

import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritBaiDuApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritGDTApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritKuaiShouApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritToutiaoApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritUnkownApi;

public class AdsEmun {
    /**
     * Keys may share one class, as tencent_int and the REPORT_TYPE_WEIXIN key both do; an entry
     * added later only counts before AdsManager caches its instance.
     */
    public static volatile ArrayMap<String, String> channelMap = new ArrayMap<String, String>() {
        {
            //todo 在此增加渠道集成
            put("uctoutiao_int", "com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritUCApi");
            put("bytedance_int", MeritToutiaoApi.class.getName());
            put("tencent_int", MeritGDTApi.class.getName());
            put(NetWorkConst.REPORT_TYPE_WEIXIN, MeritGDTApi.class.getName());
            put("af", MeritUnkownApi.class.getName());
            put("kuaishou_int", MeritKuaiShouApi.class.getName());
            put("eyugame", MeritUnkownApi.class.getName());
            put("baidu_int", MeritBaiDuApi.class.getName());
        }
    };


    /**
     * Returns the shared map itself, so a caller's edits change later lookups.
     */
    public static ArrayMap<String, String> getAllClazz() {
        return channelMap;
    }
}
