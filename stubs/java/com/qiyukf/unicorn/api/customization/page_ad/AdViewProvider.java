// Stand-in for the Qiyu customer-service SDK (not served by any registry): supplies the bar shown at the top of the chat page.
package com.qiyukf.unicorn.api.customization.page_ad;

import android.content.Context;
import android.view.View;

public interface AdViewProvider {

    View getAdview(Context context);
}
