/*
 * Gson-mapped holder for one role, read from the JSON keys server_id, role_id and role_name, each
 * kept as a string.
 */
package com.belnevex.mtsdk.core.base.bean.response;

import com.google.gson.annotations.SerializedName;

public class QyRoleResponse {
    /**角色区服**/
    @SerializedName("server_id")
    public String server_id;

    /**角色ID**/
    @SerializedName("role_id")
    public String role_id;

    /**角色名**/
    @SerializedName("role_name")
    public String role_name;
}
