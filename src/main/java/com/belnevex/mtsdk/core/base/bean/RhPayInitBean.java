/*
 * Pay-init request. After the base create, it copies user and order fields from the static
 * MeritPayModel into the user block and into a new RhPayInitDataBean. MeritPayModel must therefore
 * be populated before create is called.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.entities.MeritPayModel;

public class RhPayInitBean extends MeritBaseUserRequest {

    @SerializedName("data")
    public RhPayInitDataBean data;


    @Override
    public RhPayInitBean create(Context context) {
        super.create(context);
        user.user_id = MeritPayModel.uid;
        user.server_id = MeritPayModel.serverId;
        user.role_id = MeritPayModel.roleId;
        // Empty server and role names stay null rather than being sent as empty strings.
        if (!TextUtils.isEmpty(MeritPayModel.serverName)){
            user.server_name = MeritPayModel.serverName;
        }
        if (!TextUtils.isEmpty(MeritPayModel.roleName)){
            user.role_name = MeritPayModel.roleName;
        }

        data = new RhPayInitDataBean();
        data.cp_ext = MeritPayModel.remark;
        data.cp_order_id = MeritPayModel.cpOrderId;
        data.item_id = MeritPayModel.itemId;
        return this;
    }
}
