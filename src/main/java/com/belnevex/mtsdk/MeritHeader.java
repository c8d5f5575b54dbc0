/*
 * Builds the map of common header values for requests: game identity from static fields, device
 * identifiers, network and version info, and values read from string resources. The static fields
 * hold SDK state shared across the package; getPublickHeader reads gameId, gameCode and platform,
 * and fills platform from resources when it is unset. Each call returns a new map with a fresh
 * timestamp.
 */
package com.belnevex.mtsdk;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class MeritHeader {

    public static volatile String channalAd = null;//渠道和广告信息
    public static volatile boolean isInitStatus = false;//是否已经初始化
    public static boolean LoginBindStatus = false;
    public static boolean isForceRealName = false;// 是否强制防沉迷登录


    public static volatile String ReportPlatform = "";// 当前传入渠道字符
    public volatile static String oaid = null;
    public static String gameId, gameCode, platform, cp_ext;
    public static volatile boolean indulgeStatus = true; // 是否允许游戏
    /**
     * Several identifier lookups are replaced with "" when they return null, so those keys never
     * hold null.
     */
    public static HashMap<String, String> getPublickHeader(Context context) {
        HashMap<String, String> header = new HashMap<>();
        // Filled once from the "platform" string resource and then kept in the static field, so
        // later calls and any other reader of platform see the resource value.
        if (platform == null) {
            platform = context.getString(ResourceUtil.getStringId(context, "platform"));
        }
        if (gameCode == null || gameCode.equals("")) {
            Logger.e("gameCode不可为空,已经手动断掉进程");
            // A null or empty gameCode or gameId ends the process on the first header build. Both
            // must therefore be set before any request builds this map.
            System.exit(0);
        }
        if (gameId == null || gameId.equals("")) {
            Logger.e("gameId不可为空,已经手动断掉进程");
            System.exit(0);
        }
        header.put("platform", platform);
        header.put("gameCode", gameCode);
        header.put("gameId", gameId);
        header.put("idfa", "");  //ios 仿

        String imei = SPUtils.getInstance().getString(NetWorkConst.kEYU_REALIMEI);
        imei = (imei == null) ? "" : imei;
        header.put("imei", imei);
        String oaidValue = oaid;
        oaidValue = (oaidValue == null) ? "" : oaidValue;
        header.put("oaid", oaidValue);

        String androidid = MeritTool.getEyuRealAndroidId();
        androidid = (androidid == null) ? "" : androidid;
        header.put("androidId", androidid);
        header.put("uuid", MeritTool.getUUID(context));
        header.put("country", MeritTool.getCountry(context));
        header.put("langugae", MeritTool.getSystemLanguage());
        // appsFlyDevId carries the same UUID as uuid, and openudid below repeats the androidId
        // lookup.
        header.put("appsFlyDevId", MeritTool.getUUID(context));
        header.put("mac", MeritTool.eyuMacAddress(context));
        header.put("gpId", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_REAL_GPID));
        header.put("netType", NetworkUtils.getNetworkType().toString());
        header.put("osVersion", DeviceUtils.getSDKVersionName());
        header.put("sdkVersion", context.getString(ResourceUtil.getStringId(context, "sdk_version")));
        header.put("packageVersion", AppUtils.getAppVersionName());
        header.put("phoneModel", DeviceUtils.getModel());
        // Read again on every call, so two maps built at different times carry different timeStamp
        // values.
        header.put("timeStamp", MeritTool.getTimeStame());
        header.put("device", "2");
        header.put("ext1", "");
        header.put("ext2", "");
        header.put("ext3", "");
        header.put("scid", "");
        header.put("subId", "");


        String pid = context.getString(ResourceUtil.getStringId(context, "EYU_PID"));
        pid = (pid == null) ? "" : pid;
        header.put("pid", pid);
        String cid = context.getString(ResourceUtil.getStringId(context, "EYU_CID"));
        cid = (cid == null) ? "" : cid;
        header.put("cid", cid);

        String toutiaoAppId = context.getString(ResourceUtil.getStringId(context, "EYU_TOUTIAO_APPID"));
        toutiaoAppId = (toutiaoAppId == null) ? "" : toutiaoAppId;
        header.put("toutiaoAppId", toutiaoAppId);

        String serial = Build.SERIAL;
        serial = (serial == null) ? "" : serial;
        header.put("build_serial", serial);

        String opendUid = MeritTool.getEyuRealAndroidId();
        opendUid = (opendUid == null) ? "" : opendUid;
        header.put("openudid", opendUid);


        String ToutiaoUA = MeritTool.getUserAgent(context);
        ToutiaoUA = (ToutiaoUA == null) ? "" : ToutiaoUA;
        header.put("toutiaoUA", ToutiaoUA);
        String channel = "";
        // Catching NoClassDefFoundError as well as Exception lets the header build finish when the
        // HumeSDK class is missing at runtime; the channel then stays empty.
        try {
            channel = HumeSDK.getChannel(context);
        } catch (Exception | NoClassDefFoundError e) {
            channel = "";
        }
        channel = (channel == null) ? "" : channel;
        header.put("toutiao_channel", channel);
        header.put("toutiao_channel_version", "");
        return header;
    }

}
