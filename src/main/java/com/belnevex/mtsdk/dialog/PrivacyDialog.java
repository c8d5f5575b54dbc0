/*
 * Shows a non-cancelable privacy consent dialog whose message gets a clickable link for each
 * bracketed document title found in it. The exit button only shows a toast, so the dialog stays
 * open. The OK button dismisses it, stores "1" under kEYU_USER_READPRIVACY in SPUtils, then
 * invokes the optional MeritApiCallback with null. The static showing flag is raised in show and
 * cleared in dismiss.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.SpanUtil;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    public View mView;
    public Button btnExit;
    public Button btnOk;

    public TextView tvMsg;
    public Context mContext;

    /**
     * Static and volatile, so there is one value for every instance, and reads from other threads
     * see the latest write.
     */
    public static volatile boolean showing = false;

    public MeritApiCallback apiCallback;

    public PrivacyDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        // Inflated here but only attached in onCreate, so the child views are found only after
        // show has triggered onCreate.
        mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_dialog_privacy_choose"), null);
    }

    public static Context getDialogContext(PrivacyDialog dialog) {
        return dialog.mContext;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "exit")) {
            MeritTool.toast(mContext,"请同意《用户协议》、《隐私协议》及《第三方信息共享清单》即可进入游戏", false);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            dismiss();

            // Consent is saved before the callback runs, so code reacting to the callback sees the
            // stored flag.
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_READPRIVACY, "1");

            showing = false;
            if(apiCallback != null) {
                apiCallback.EyuApiSuccessCallBack(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog; only the OK button does.
        setCancelable(false);
        setContentView(mView);
        tvMsg = findViewById(ResourceUtil.getId(mContext, "tvMsg"));
        btnExit = findViewById(ResourceUtil.getId(mContext, "exit"));
        btnOk = findViewById(ResourceUtil.getId(mContext, "btnOk"));
        btnExit.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        String str = tvMsg.getText().toString();
        SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
        int[] privacyPosi = SpanUtil.getStartEnd(str, "《隐私协议》");
        int[] protocolPosi = SpanUtil.getStartEnd(str, "《用户协议》");
        int[] shareListPosi = SpanUtil.getStartEnd(str, "《第三方信息共享清单》");

        // A negative start is treated as not found, and that link is skipped; each span covers
        // exactly its bracketed title.
        if(privacyPosi[0] >= 0) {
            spanStr.setSpan(new PrivacyLinkSpan(PrivacyDialog.this), privacyPosi[0], privacyPosi[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(protocolPosi[0] >= 0) {
            spanStr.setSpan(new ProtocolLinkSpan(PrivacyDialog.this), protocolPosi[0], protocolPosi[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(shareListPosi[0] >= 0) {
            spanStr.setSpan(new ShareListLinkSpan(PrivacyDialog.this), shareListPosi[0], shareListPosi[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod the ClickableSpans would not receive taps. A highlight color
        // of 0 is transparent, so a tapped link is not tinted.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setHighlightColor(0);

        tvMsg.setText(spanStr);
    }

    public void setApiCallback(MeritApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }
}
