/*
 * Holds the current payment's fields in static variables that every instance shares;
 * setPayModelWithMap overwrites them from a string map, and AddReportOrderTask reads itemId from
 * here when it runs.
 */
package com.belnevex.mtsdk.entities;

import java.util.HashMap;

public class MeritPayModel {

    public static String cpOrderId, roleId, serverId, payWay, itemId, itemName, uid, remark;
    public static String serverName;
    public static String roleName;
    public static String amount;

    public MeritPayModel getPayModel(){
      return new MeritPayModel();
    }

    /**
     * The eight core keys are always assigned and become null when absent from the map, while
     * serverName and roleName keep their old values unless their key is present; amount is not set
     * here.
     */
    public void setPayModelWithMap(HashMap<String,String> map){
        cpOrderId = map.get("cpOrderId");
        roleId = map.get("roleId");
        payWay = map.get("payWay");
        itemId = map.get("itemId");
        itemName = map.get("itemName");
        serverId = map.get("serverId");
        uid = map.get("uid");
        remark = map.get("remark");
        if (map.containsKey("serverName")) {
            serverName = map.get("serverName");
        }
        if (map.containsKey("roleName")) {
            roleName = map.get("roleName");
        }
    }

}
