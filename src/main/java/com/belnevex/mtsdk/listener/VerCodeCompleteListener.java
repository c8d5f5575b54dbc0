/*
 * When the code input view reports completion, it reads the entered code and, if non-empty, sends
 * a login-by-code request. The request carries the fragment's phone number, "mobile" and empty
 * strings for the other fields, with VCodeLoginCallback receiving the result.
 */
package com.belnevex.mtsdk.listener;

import android.text.TextUtils;

import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.sdk.module.fragment.login.VCodeFragment;
import com.belnevex.mtsdk.sdk.widget.VerCodeInputView;

public class VerCodeCompleteListener implements VerCodeInputView.OnCompleteListener {
    public final VCodeFragment fragment;

    public VerCodeCompleteListener(VCodeFragment vCodeFragment) {
        this.fragment = vCodeFragment;
    }

    public void onComplete(String content) {
        // The code is read again from the view rather than taken from the content argument.
        String editContent = VCodeFragment.getCodeInputView(this.fragment).getEditContent();
        if (!TextUtils.isEmpty(editContent)){
            VCodeLoginCallback vcodeCallback = new VCodeLoginCallback(this);
            MeritApiClient.networkWithregLoginByCode(this.fragment.getActivity(), VCodeFragment.getPhoneNumber(this.fragment), editContent, "", "mobile", "", "", vcodeCallback);
        }
    }
}
