// Stand-in for the Qiyu customer-service SDK (not served by any registry): the current chat session.
package com.qiyukf.unicorn.api.msg;

public class UnicornMessageBuilder {

    /**
     * The stand-in never connects to a support agent, so no session is open: null.
     */
    public static String getSessionId() {
        return null;
    }
}
