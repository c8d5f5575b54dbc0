/*
 * Collects device details into a Gson-serialized bean for requests. create fills every field from
 * utility helpers, shared preferences and static MeritHeader state, then returns this same
 * instance. The emulator flag is computed only on the first call and then cached in shared
 * preferences, so later calls, even in new sessions, read the stored value.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.oaid.SystemUtils;

/**
 * 设备信息
 */
public class DeviceBean implements MeritBeanFactory<DeviceBean>, MeritBeanType{
    /**
     * 	设备唯一ID
     */
    @SerializedName("device_uuid")
    public String device_uuid;

    /**
     * 设备mac地址
     */
    @SerializedName("mac")
    public String mac;

    /**
     * 国际移动设备识别码
     */
    @SerializedName("imei")
    public String imei;

    /**
     * 设备型号
     */
    @SerializedName("model")
    public String model;

    /**
     * 网络状态
     */
    @SerializedName("net")
    public String net;

    /**
     * 系统类型
     */
    @SerializedName("os")
    public String os;

    /**
     * 当前系统版本
     */
    @SerializedName("os_version")
    public String os_version;

    /**
     * OAID
     */
    @SerializedName("oaid")
    public String oaid;

    @SerializedName("android_id")
    public String android_id;

    @SerializedName("ua")
    public String ua;

    @SerializedName("language")
    public String language;//语言

    /**
     * 设备类型  0： 真机  1 ：模拟器
     */
    @SerializedName("simulator")
    public int simulator;

    @Override
    public DeviceBean create(Context context) {
        this.device_uuid = MeritTool.getUUID(context);
        this.imei = SPUtils.getInstance().getString(NetWorkConst.kEYU_REALIMEI);
        this.mac = MeritTool.eyuMacAddress(context);
        this.os_version = DeviceUtils.getSDKVersionName();
        // A null or empty oaid becomes an empty string, so this field is never null.
        this.oaid = TextUtils.isEmpty(MeritHeader.oaid)?"":MeritHeader.oaid;
        this.model = DeviceUtils.getModel();
        // The network type enum is sent as its name string.
        this.net = NetworkUtils.getNetworkType().toString();
        this.os = "2";
        this.android_id = MeritTool.getEyuRealAndroidId();
        this.ua = MeritTool.getUserAgent(context);
        this.language = MeritTool.getSystemLanguage();

        //获取本地模拟器标记值
        simulator = SPUtils.getInstance().getInt(NetWorkConst.KEY_SIMULATOR,-1);
        // -1 is the default returned when no flag is stored, for example on first run; a stored 0
        // or 1 skips the ABI check entirely.
        if (simulator == -1) {
            //不存在则重新计算，并持久化到本地
            String abi = SystemUtils.sysProperty("ro.product.cpu.abi", "");
            // An ABI such as "x86" or "x86_64" sets the flag to 1, while an empty property or any
            // other ABI gives 0.
            if (!TextUtils.isEmpty(abi) && abi.contains("x86")) {
                this.simulator = 1;
            } else {
                this.simulator = 0;
            }
            //持久化数据
            SPUtils.getInstance().put(NetWorkConst.KEY_SIMULATOR,simulator);
        }

        return this;
    }
}
