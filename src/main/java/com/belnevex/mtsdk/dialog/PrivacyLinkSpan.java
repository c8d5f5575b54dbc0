/*
 * Clickable span for the privacy link in PrivacyDialog. A tap opens GameSDKApi.getPrivacyUrl()
 * through openPurposeUrl, and the text is drawn without underline in the c_eyuyellow color.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.activity.ResourceUtil;

public class PrivacyLinkSpan extends ClickableSpan {

    public final PrivacyDialog dialog;
    public PrivacyLinkSpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the dialog to have been built with an Activity context; any other
        // context throws ClassCastException.
        GameSDKApi.openPurposeUrl((Activity) PrivacyDialog.getDialogContext(dialog), GameSDKApi.getPrivacyUrl(), true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(PrivacyDialog.getDialogContext(PrivacyLinkSpan.this.dialog).getResources().getColor(ResourceUtil.getColorId(PrivacyDialog.getDialogContext(PrivacyLinkSpan.this.dialog), "c_eyuyellow")));
    }
}
