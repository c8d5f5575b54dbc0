/*
 * Builds the base request body. create runs the parent setup and then adds user-agent, app id and
 * channel entries to the inherited ad_channel_data. The work sits in try blocks that swallow
 * errors, so a failure leaves later entries unset, but create still returns this for chaining.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Same ad-channel setup as MeritDeviceDataRequest, but without the hardware fields; data starts
 * empty.
 */
public class MeritBaseDataRequest extends MeritBaseUserRequest{

    /**
     * create never adds to this map, so it stays empty unless a caller fills it.
     */
    @SerializedName("data")
    public Map data = new HashMap<>();

    /**
     * 初始化设置Data的值
     * @param context
     * @return
     */
    @Override
    public MeritBaseDataRequest create(Context context) {
        // Runs before the puts below, so they add to the parent's ad_channel_data entries or
        // replace them.
        super.create(context);
        try {
            ad_channel_data.put("toutiao_ua", MeritTool.getUserAgent(context));
            ad_channel_data.put("toutiao_app_id",context.getString(ResourceUtil.getStringId(context,"EYU_TOUTIAO_APPID")));
            String channel = null;
            // Both resources are looked up by name. If a lookup or getString throws, the outer
            // catch skips every later put, including the channel entries.
            final String adChannel = context.getString(ResourceUtil.getStringId(context, "EYU_AD_CHANNEL"));
            // Only "tencent_int" uses ChannelReaderUtil. A failed read leaves toutiao_channel as
            // "".
            boolean isTencentChannel = "tencent_int".equals(adChannel);
            try {
                if (isTencentChannel) {
                    channel = ChannelReaderUtil.getChannel(context);
                } else {
                    channel = HumeSDK.getChannel(context);
                }
            } catch (Exception | NoClassDefFoundError e) {

            }
            ad_channel_data.put("toutiao_channel",
                    channel == null ? "" : channel);
            ad_channel_data.put("toutiao_channel_version", "");//默认传空
        }catch (Exception throwable){

        }

        return this;
    }
}
