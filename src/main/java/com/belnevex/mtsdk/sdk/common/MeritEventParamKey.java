/*
 * Defines the event names and parameter keys for tracked events, grouped by comments into common
 * role and server fields, registration times, errors, login steps and real-name verification
 * steps. Every field is a compile-time constant, so these can be used in switch cases. Most login
 * methods have both an attempt key (for example mobileLogin) and a matching success key
 * (mobileLoginSuccess).
 */
package com.belnevex.mtsdk.sdk.common;

public class MeritEventParamKey {
    //常规
    public static final String EVENTNAME = "EventRouter";
    public static final String VIPLV = "vipLv";
    public static final String SERVERID = "serverID";
    public static final String MONEY = "money";
    public static final String ROLEID = "roleID";
    public static final String NICKNAME = "nickName";
    public static final String PARTYNAME = "partyName";
    public static final String SERVERNAME = "serverName";
    public static final String USERID = "userID";
    public static final String BALANCE = "balance";
    public static final String ROLELV = "roleLv";

    //注册
    public static final String CREATETIME = "createTime";
    public static final String UPDATETIME = "updateTime";

    //错误
    public static final String LOOPORDERFAIL = "LoopOrderFail";
    /**
     * The key for the error text that goes with a failure event.
     */
    public static final String ERRORMSG = "errorMsg";

    //登录
    public static final String LOGINCLICK = "loginClick";
    public static final String LOGINPRICHECK = "loginPriCheck";
    public static final String LOGINGM = "loginGm";
    public static final String LOGINSTART = "loginStart";
    public static final String VCODESTART = "vcodeStart";
    public static final String ONECLICKSTART = "oneClickStart";
    /**
     * Each success key pairs with an attempt key declared below it; OTHERLOGIN has no success
     * counterpart.
     */
    public static final String MOBILELOGINSUCCESS = "mobileLoginSuccess";
    public static final String GUESTLOGINSUCCESS = "guestLoginSuccess";
    public static final String DYAPPLOGINSUCCESS = "dyappLoginSuccess";
    public static final String WXAPPLOGINSUCCESS = "wxappLoginSuccess";
    public static final String TOKENLOGINSUCCESS = "tokenLoginSuccess";
    public static final String ONECLICKLOGINSUCCESS = "oneClickLoginSuccess";
    public static final String MOBILELOGIN = "mobileLogin";
    public static final String GUESTLOGIN = "guestLogin";
    public static final String DYAPPLOGIN = "dyappLogin";
    public static final String OTHERLOGIN = "otherLogin";
    public static final String WXAPPLOGIN = "wxappLogin";
    public static final String TOKENLOGIN = "tokenLogin";
    public static final String ONECLICKLOGIN = "oneClickLogin";
    public static final String ONECLICKPHONE = "oneClickPhone";
    public static final String ONECLICKGM = "oneClickGm";
    /**
     * The field name leaves out "Pri", but the value does not, which mirrors LOGINPRICHECK.
     */
    public static final String ONECLICKCHECK = "oneClickPriCheck";
    public static final String LOGINFAIL = "loginFail";
    /**
     * These init, payment and cancel keys sit in the login group although they describe other
     * flows.
     */
    public static final String INITFAIL = "initFail";
    public static final String PAYINITFAIL = "payInitFail";
    public static final String PAYFAIL = "payFail";
    public static final String PAYORDERFAIL = "payOrderFail";
    public static final String PAYCANCEL = "payCancel";

    //实名
    public static final String DENTIFYCLICK = "dentifyClick";
    public static final String DENTIFYGM = "dentifyGm";
    public static final String DENTIFYSTART = "dentifyStart";
    /**
     * The real-name keys trace the verification dialog from click through retry, back and exit.
     */
    public static final String DENTIFYCLICKSUCCESS = "dentifyClickSuccess";
    public static final String DENTIFYAGAIN = "dentifyAgain";
    public static final String DENTIFYBACK = "dentifyBack";
    public static final String DENTIFYEXIT = "dentifyExit";
}
