/*
 * Clickable span for the third-party sharing list link in PrivacyDialog. A tap opens the fixed
 * NetWorkConst.KShareCheckURL through openPurposeUrl, and the text is drawn without underline in
 * c_eyuyellow.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class ShareListLinkSpan extends ClickableSpan {

    public final PrivacyDialog dialog;
    public ShareListLinkSpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other two spans, the URL comes from a constant rather than a GameSDKApi
        // getter; the cast still needs an Activity context.
        GameSDKApi.openPurposeUrl((Activity) PrivacyDialog.getDialogContext(dialog), NetWorkConst.KShareCheckURL, true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(PrivacyDialog.getDialogContext(ShareListLinkSpan.this.dialog).getResources().getColor(ResourceUtil.getColorId(PrivacyDialog.getDialogContext(ShareListLinkSpan.this.dialog), "c_eyuyellow")));
    }
}
