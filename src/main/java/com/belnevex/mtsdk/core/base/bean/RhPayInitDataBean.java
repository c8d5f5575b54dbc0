/*
 * Data block of the pay-init request, holding cp_ext, the CP order id and the item id.
 */
package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class RhPayInitDataBean implements MeritBeanType {

    @SerializedName("cp_ext")
    public String cp_ext;

    @SerializedName("cp_order_id")
    public String cp_order_id;

    @SerializedName("item_id")
    public String item_id;


}
