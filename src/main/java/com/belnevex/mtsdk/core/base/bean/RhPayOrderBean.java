/*
 * Pay-order request built from static MeritPayModel values, so that model must be filled before
 * create. User fields go into the user block and order fields into the untyped data map.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.entities.MeritPayModel;

import java.util.HashMap;

public class RhPayOrderBean extends MeritBaseUserRequest {

    @SerializedName("data")
    public HashMap data = new HashMap();

    @Override
    public RhPayOrderBean create(Context context) {
        super.create(context);
        /**
         * 打点时候必传
         */
        user.user_id = MeritPayModel.uid;
        user.role_id = MeritPayModel.roleId;
        // Server and role names are set only when non-empty; the ids are always copied.
        if (!TextUtils.isEmpty(MeritPayModel.serverName)){
            user.server_name = MeritPayModel.serverName;
        }
        if (!TextUtils.isEmpty(MeritPayModel.roleName)){
            user.role_name = MeritPayModel.roleName;
        }
        user.server_id = MeritPayModel.serverId;

        /**
         * 以下参数为data中的参数
         */
        data.put("cp_order_id",MeritPayModel.cpOrderId);
        data.put("pay_code",MeritPayModel.payWay);
        data.put("item_id",MeritPayModel.itemId);
        // item_name is put only when non-empty, while the other data keys are put every time.
        if (!TextUtils.isEmpty(MeritPayModel.itemName)){
            data.put("item_name",MeritPayModel.itemName);
        }
        data.put("cp_ext",MeritPayModel.remark);
        return this;
    }
}
