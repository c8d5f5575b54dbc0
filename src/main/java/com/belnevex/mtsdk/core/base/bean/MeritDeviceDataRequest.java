/*
 * Builds a request body with device details. create runs the parent setup and the same ad-channel
 * filling as MeritBaseDataRequest. It then puts build identifiers, an ABI class in self_info, CPU
 * and memory values and optional extras into data. SIM is reused: it is first sent as bl, then
 * recomputed from the ABI, and then decides whether vmdevice is added. The channel block and each
 * Build field catch their own errors; the ABI, CPU, memory and extra steps have no catch.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.util.MeritDeviceUtil;
import com.belnevex.mtsdk.core.base.util.MeritEmutorUtils;
import com.belnevex.mtsdk.sdk.plugin.oaid.SystemUtils;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A user request whose data also carries build, ABI, CPU and memory fields.
 */
public class MeritDeviceDataRequest extends MeritBaseUserRequest{

    /**
     * create fills this map, and it is serialised under "data" with the short keys below.
     */
    @SerializedName("data")
    public Map data = new HashMap<>();

    /**
     * 初始化设置Data的值
     * @param context
     * @return
     */
    @Override
    public MeritDeviceDataRequest create(Context context) {
        // super.create must run first. It sets device, package and user and fills ad_channel_data
        // from MeritHeader.channalAd; the puts below add to those entries or overwrite them.
        super.create(context);
        // This block catches Throwable, wider than the Exception caught in MeritBaseDataRequest,
        // so errors thrown by the channel SDKs also end only this block.
        try {
            ad_channel_data.put("toutiao_ua", MeritTool.getUserAgent(context));
            ad_channel_data.put("toutiao_app_id",context.getString(ResourceUtil.getStringId(context,"EYU_TOUTIAO_APPID")));
            String channel = null;
            final String adChannel = context.getString(ResourceUtil.getStringId(context, "EYU_AD_CHANNEL"));
            // Only the channel value "tencent_int" reads the channel through ChannelReaderUtil.
            // Every other value uses HumeSDK.
            boolean isTencentChannel = "tencent_int".equals(adChannel);
            // NoClassDefFoundError is caught as well, so if the reader class is absent, channel
            // stays null and is sent as "".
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
        }catch (Throwable throwable){

        }

        try {
            // Each Build field has its own try, so one failing put does not skip the others.
            data.put("fi", Build.FINGERPRINT);
        }catch (Exception e){

        }
        try {
            data.put("ma", Build.MANUFACTURER);
        }catch (Exception e){

        }
        try {
            data.put("br", Build.BRAND);
        }catch (Exception e){

        }
        try {
            data.put("de", Build.DEVICE);
        }catch (Exception e){

        }
        try {
            data.put("pr", Build.PRODUCT);
        }catch (Exception e){

        }
        //  bootloader
        int SIM = 0;//默认为真机

        // bl is always sent as 0, because SIM is reassigned only after this put.
        try {
            data.put("bl", SIM);
        }catch (Exception e){

        }

        //x86:1   arm:0   其他:-1
        String abi = SystemUtils.sysProperty("ro.product.cpu.abi","");
        // x86 is tested first. "x86..." gives 1, "arm..." gives 0, and an empty or other ABI gives
        // -1.
        if (!TextUtils.isEmpty(abi) && abi.contains("x86")){
            SIM = 1;
        }else if (!TextUtils.isEmpty(abi) && abi.contains("arm")){
            SIM = 0;
        }else {
            SIM = -1;
        }
        // The ABI comes from SystemUtils.sysProperty with "" as the default, so an unset property
        // reaches the -1 branch. abi is sent as read and self_info carries the class: "arm64-v8a"
        // gives 0, and "x86_64" gives 1 because it contains "x86".
        data.put("abi",abi);
        data.put("self_info",SIM);

        // None of these three calls is guarded, so an exception from MeritDeviceUtil leaves create
        // before vmdevice and cp_ext are added.
        data.put("cpuhardware",MeritDeviceUtil.getCpuHardware());
        data.put("cpuname",MeritDeviceUtil.getCpuName());
        data.put("memorysize",MeritDeviceUtil.getMemorySize());
        // vmdevice is added only when the ABI contained "x86".
        if (SIM == 1){
            data.put("vmdevice",MeritEmutorUtils.checkFeaturesByHardware(context));
        }
        // The static MeritHeader.cp_ext is copied only when it is non-empty, so an unset value
        // leaves the key out rather than sending "".
        if (!TextUtils.isEmpty(MeritHeader.cp_ext)){
            data.put("cp_ext",MeritHeader.cp_ext);
        }
        return this;
    }
}
