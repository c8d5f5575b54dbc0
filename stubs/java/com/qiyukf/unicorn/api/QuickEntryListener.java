// Stand-in for the Qiyu customer-service SDK (not served by any registry): a quick-entry button tapped on the chat page.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface QuickEntryListener {

    void onClick(Context context, String shopId, QuickEntry quickEntry);
}
