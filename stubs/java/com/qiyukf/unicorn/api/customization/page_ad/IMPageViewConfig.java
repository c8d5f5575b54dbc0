// Stand-in for the Qiyu customer-service SDK (not served by any registry): extra views of the chat page.
package com.qiyukf.unicorn.api.customization.page_ad;

public class IMPageViewConfig {

    public AdViewProvider adViewProvider;
}
