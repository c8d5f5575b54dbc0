/*
 * Snake_case keys for role, server, position and extra data passed into the SDK, separate from the
 * camelCase event keys.
 */
package com.belnevex.mtsdk.sdk.common;

public class MeritSDKParamKey {

    public static final String SERVER_ID = "server_id";
    public static final String ROLE_ID = "role_id";
    public static final String VIP_LEVEL = "vip_level";
    public static final String SERVER_NAME = "server_name";
    public static final String ROLE_LEVEL = "role_level";
    public static final String ROLE_NAME = "role_name";

    public static final String POSITION = "position";
    public static final String EXT = "ext";
}
