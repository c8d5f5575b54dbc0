// Stand-in for the Qiyu customer-service SDK (not served by any registry): the chat page's look.
package com.qiyukf.unicorn.api;

public class UICustomization {

    public boolean titleCenter;
    public int titleBackBtnIconResId;
}
