// Stand-in for the Qiyu customer-service SDK (not served by any registry): the options handed to Unicorn.config.
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.customization.page_ad.IMPageViewConfig;

public class YSFOptions {

    public UICustomization uiCustomization;
    public IMPageViewConfig imPageViewConfig;
    public OnMessageItemClickListener onMessageItemClickListener;
    public QuickEntryListener quickEntryListener;
    public long templateId;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
