/*
 * Holds string keys for stored user and device values, login-type and payment-type codes,
 * reporting-channel keys, permission request codes and the log tag. Fields marked final are fixed.
 * The rest are plain static fields, so code can reassign them at runtime, and every reader then
 * sees the new value.
 */
package com.belnevex.mtsdk.requests;

public  class NetWorkConst {

    public static String kEYU_PASSWORD = "kEYU_PASSWORD";
    public static String kEYU_ACCOUNT = "kEYU_ACCOUNT";
    public static String kEYU_USER_ID = "kEYU_USER_ID";
    public static String kEYU_USER_TOKEN = "kEYU_USER_TOKEN";
    /**
     * The value has an extra "_INIT" suffix compared with the field name, so anything stored under
     * this key uses the longer string.
     */
    public static String kEYU_USER_READPRIVACY="kEYU_USER_READPRIVACY_INIT";
    public static String kEYU_REALIMEI="kEYU_REALIMEI";
    public static String kEYU_REALMAC="kEYU_REALMAC";
    public static String kEYU_REALANDROIDID="kEYU_REALANDROIDID";
    public static String kEYU_BINDINGINFO="kEYU_BINDINGINFO";
    public static String kEYU_USER_INFOMATION_ARRAY="kEYU_USER_INFOMATION_ARRAY";
    public static String kEYU_IVCHECK="kEYU_IVCHECK";
    public static String kEYU_IDCARD="kEYU_IDCARD";
    public static String kEYU_YSDK_USER_INFO="kEYU_YSDK_USER_INFO";
    public static String EYU_USER_DATA="EYU_USER_DATA";
    public static String KSharedPreferences_LASTLOGINTYPE="KSharedPreferences_LASTLOGINTYPE";

    public static String KSharedPreferences_UUID="KSharedPreferences_UUID";
    public static String KSharedPreferences_REAL_GPID="KSharedPreferences_REAL_GPID";

    /**
     * The four agreement URLs start empty and are not final, so they are meant to be set at
     * runtime.
     */
    public static String KPrivacyURL = "";//隐私协议

    public static String KProtocolURL = "";//用户注册协议

    public static String KPersonURL = "";//个人信息采集清单

    public static String KShareCheckURL = "";//第三方信息共享共享清单

    public static final String LOGIN_TYPE_DYAPP = "DYAPP";

    public static final String LOGIN_TYPE_WXAPP = "WXAPP";

    public static final String LOGIN_TYPE_GUEST = "GUEST";

    public static final String LOGIN_TYPE_MOBI = "MOBI";

    public static final String LOGIN_TYPE_ACPW = "ACPW";

    public static final String LOGIN_TYPE_CHUANGLAN = "one_click_chuanglan";

    public static final String LOGIN_TYPE_MOBILE = "mobile";

    public static final String LOGIN_TYPE_TOKEN = "token";

    public static final String LOGIN_TYPE_QUIT = "quit";

    public static final String AL_APP_PAY = "al_app_pay";

    public static final String WX_APP_PAY = "wx_app_pay";

    public static final String REPORT_TYPE_TOUTIAO = "bytedance_int";//头条上报KEY

    public static final String REPORT_TYPE_KUAISHOU = "kuaishou_int";//快手上报KEY

    public static final String REPORT_TYPE_TENCENT = "tencent_int";//腾讯上报KEY

    /**
     * The underscores are stripped when the class is initialised, so this is not a compile-time
     * constant and, unlike its neighbours, cannot be used as a switch case label.
     */
    public static final String REPORT_TYPE_WEIXIN = "w_e_i_x_i_n".replace("_","");//腾讯上报KEY

    public static final String REPORT_TYPE_BAIDU = "baidu_int";//百度上报KEY

    public static final String REPORT_TYPE_AF = "af";//AF上报KEY

    public static final String REPORT_TYPE_UC = "uctoutiao_int";//uc上报KEY

    /**
     * Same value as the default TempData.CHANNEL_ID.
     */
    public static final String REPORT_TYPE_UNKONWN = "eyugame";//未知上报KEY

    public static String KEY_LOGINSET = "key_loginSet";

    public static String KEY_SHARE_PAGE = "key_sharePage";

    public static String KEY_REG_TIME = "key_regTime";

    public static String KEY_SIMULATOR = "key_infoDev";

    public static String KEY_REALNAME_REWARD = "key_realNameReward";

    public static final String ANIM_TYPE_BACK = "back";

    /**
     * 6.0+权限回调code
     */
    public static int PERMISSION_CODE_OF_SD = 6666;
    /**
     * A permission result callback tells requests apart by these codes, so the three values (6666,
     * 9999, 9998) must stay distinct.
     */
    public static int PERMISSION_CODE_OF_READ_PHONE_STATES = 9999;
    public static int PERMISSION_CODE_OF_STORAGE = 9998;

    /**
     * Has no initializer, so it stays null until some code assigns it.
     */
    public static  String KSignKey;//SDK签名KEY

    /**
     * MeritApplication logs under this tag; MeritConstant.EYUTAG holds the same value in a
     * separate field.
     */
    public static String EYUTAG = "GameSDK";//log
}
