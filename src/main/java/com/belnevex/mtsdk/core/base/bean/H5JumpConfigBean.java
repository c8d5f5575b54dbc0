/*
 * Bundles device, package and user info together with a free-form data map into one
 * Gson-serialized H5 jump config.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.MeritTool;

public class H5JumpConfigBean implements MeritBeanFactory<H5JumpConfigBean>, MeritBeanType{
    @SerializedName("device")
    public DeviceBean device;

    @SerializedName("package")
    public PackageBean packageBean;

    @SerializedName("user")
    public UserBean user;

    @SerializedName("data")
    public ArrayMap config_params = new ArrayMap();

    @Override
    public H5JumpConfigBean create(Context context) {
        // create builds and returns a new instance rather than filling this one, so the receiver's
        // own fields are left untouched.
        H5JumpConfigBean bean = new H5JumpConfigBean();
        bean.device = new DeviceBean().create(context);
        bean.packageBean = new PackageBean().create(context);
        // Only user_id is set; every other user field stays null.
        bean.user = new UserBean();
        bean.user.user_id = MeritTool.getUserLoginName();
        return bean;
    }
}
