/*
 * Describes the game package for requests. create takes the game id from MeritHeader, the child
 * id, pid and SDK version from string resources looked up by name, and the channel from manifest
 * meta-data. It takes the package name and version from AppUtils and the main flag from PropUtil,
 * then returns this instance.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.util.PropUtil;

public class PackageBean implements MeritBeanType, MeritBeanFactory<PackageBean> {

    /**
     * 游戏ID
     */
    @SerializedName("game_id")
    public String game_id;

    /**
     * 子ID
     */
    @SerializedName("child_id")
    public String child_id;

    @SerializedName("channel")
    public String channel;

    @SerializedName("pid")
    public String pid;

    @SerializedName("package_id")
    public String package_id;

    /**
     * 包名
     */
    @SerializedName("package_name")
    public String package_name;

    /**
     * SDK版本号
     */
    @SerializedName("sdk_version")
    public String sdk_version;

    @SerializedName("package_version")
    public String package_version;

    /**
     * Main or secondary package flag, set in create from PropUtil.getMainCompany.
     */
    @SerializedName("main")
    public int main;

    @Override
    public PackageBean create(Context context) {
        this.game_id = MeritHeader.gameId;
        // The resource id is resolved by name at run time rather than through R, so these strings
        // must exist in the host app's resources.
        this.child_id = context.getString(ResourceUtil.getStringId(context,"EYU_CID"));
        this.pid = context.getString(ResourceUtil.getStringId(context,"EYU_PID"));
        // package_id is always sent as "0".
        this.package_id  = "0";
        String ch = ResourceUtil.getMetaData(context,"EyuApplicatinChannel");
        // A missing or empty meta-data value falls back to the channel "eyu".
        if(!TextUtils.isEmpty(ch)){
            this.channel = ch;
        }else {
            this.channel = "eyu";
        }

        this.package_name = AppUtils.getAppPackageName();
        this.sdk_version = context.getString(ResourceUtil.getStringId(context,"sdk_version"));
        this.package_version = AppUtils.getAppVersionName(AppUtils.getAppPackageName());

        // 获取主从包
        main = PropUtil.getMainCompany(context);
        return this;
    }
}
