// Stand-in for the Qiyu customer-service SDK (not served by any registry): the chat user.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String authToken;
    public String data;
}
