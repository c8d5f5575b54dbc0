/*
 * Shows a non-cancelable dialog where the user enters a phone number and an SMS code to bind that
 * phone to the account. The constructor inflates the layout, and onCreate looks up the views, the
 * input method service and the click listeners, so those fields stay null until the dialog is
 * first shown. One onClick dispatches on view ids resolved by name through ResourceUtil: the
 * support link opens a FAQ page and the close icon dismisses. The get-code button checks the
 * number, starts a countdown and requests an SMS, and the confirm button checks both fields and
 * sends the bind request. Results arrive in SendSmsCallback and BindPhoneCallback.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.sdk.util.CodeTimerUtil;
import com.belnevex.mtsdk.browser.FaqHelper;

//绑定手机dialog
public class BindPhoneDialog extends Dialog implements View.OnClickListener {
    /**
     * Context the dialog was built with; it is used for resource lookups and the countdown timer.
     */
    public Context mContext;
    public View view;
    public LinearLayout llkefu;
    public EditText phoneInput;
    public EditText smsCodeInput;
    public TextView eyu_getsms_code;
    public  ImageView iv_back;
    public ImageView iv_close;
    public InputMethodManager inputMethodManager;


    public BindPhoneDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        // Inflated once here; onCreate installs this same view and finds all child views in it.
        view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_dialog_bingphone"), null);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name on every click and compared with the clicked view's
        // id. Only views given this listener in onCreate can reach here.
        if (v.getId() == ResourceUtil.getId(getContext(), "llkefu")) {
            // Opens the FAQ page, passing the device UUID and a fixed guest label.
            FaqHelper.openbyUrl(getContext(), MeritTool.getUUID(getContext()), "游客", FaqHelper.gmUrl);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            this.dismiss();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            // The keyboard is hidden first, and any exception from the input method call is
            // swallowed so the checks still run.
            try {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }catch (Exception ignored){

            }

            String phone = phoneInput.getText().toString().trim();
            String smscode = smsCodeInput.getText().toString().trim();
            // Checks run in order: empty phone, then empty code, then phone format. The first
            // failure shows its toast and no request is sent.
            if (TextUtils.isEmpty(phone)) {
                MeritTool.toast(getContext(), "请输入电话号码", false);
            } else if (TextUtils.isEmpty(smscode)) {
                MeritTool.toast(getContext(), "请输入验证码", false);
            } else if (MeritTool.isMobile(phone)) {
                BindPhoneCallback callback = new BindPhoneCallback(this);
                // On success BindPhoneCallback saves the user info and dismisses this dialog. On
                // failure it only toasts, so the dialog stays open for another try.
                MeritApiClient.networkWithAccountBind(getContext(), phone, smscode, callback);
            } else {
                MeritTool.toast(getContext(), "请输入正确的手机号码", false);
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_getsms_code")) {
            try {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }catch (Exception ignored){

            }
            String phone = phoneInput.getText().toString().trim();
            if (MeritTool.isMobile(phone)) {
                // The countdown on the get-code view starts before the SMS request is sent and
                // does not depend on its outcome; 60000 and 1000 are passed as they stand.
                CodeTimerUtil codeTimerUtil = new CodeTimerUtil(60000, 1000, eyu_getsms_code, mContext);
                codeTimerUtil.start();
                SendSmsCallback callback = new SendSmsCallback(this);
                // An empty string is passed as the third argument. SendSmsCallback only shows a
                // toast, whatever the outcome.
                MeritApiClient.networkWithGetSMSCode(getContext(), phone, "", callback);
            } else {
                MeritTool.toast(getContext(), "请输入正确的手机号码", false);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Not cancelable, so the back key and outside touches do not close it. It closes only
        // through the close icon or a successful bind.
        this.setCancelable(false);
        // Stored here because onClick uses it to hide the keyboard. onClick can only run after
        // this method has wired the listeners.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView tvTitle = view.findViewById(ResourceUtil.getId(mContext, "eyu_center_title"));
        tvTitle.setText("手机绑定");

        llkefu = view.findViewById(ResourceUtil.getId(mContext, "llkefu"));
        iv_back = view.findViewById(ResourceUtil.getId(mContext, "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(mContext, "eyu_iv_close"));
        // The title bar's back icon is hidden, and only the close icon gets a listener.
        iv_back.setVisibility(View.GONE);

        // findViewById on the dialog and view.findViewById give the same results here, since view
        // is now the content view.
        phoneInput = (EditText) findViewById(ResourceUtil.getId(mContext, "eyu_login_et_phone"));
        smsCodeInput = (EditText) findViewById(ResourceUtil.getId(mContext, "eyu_login_et_smscode"));
        eyu_getsms_code = findViewById(ResourceUtil.getId(mContext, "eyu_getsms_code"));


        Button btnOk = view.findViewById(ResourceUtil.getId(mContext, "btnOk"));
        btnOk.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        eyu_getsms_code.setOnClickListener(this);
    }
}
