/*
 * Checks the username field when it loses focus and toggles its clear button. On blur the button
 * is hidden, and a format toast appears if the trimmed name is outside 6–20 characters or fails
 * the fragment's isValidAccount. On focus the button shows only when the field holds text.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class AccountFocusListener implements View.OnFocusChangeListener {
    public final AccountLoginFragment fragment;

    public AccountFocusListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        String username = AccountLoginFragment.getUsernameEdit(this.fragment).getText().toString().trim();
        if(!hasFocus){
            AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.GONE);
            // For example, "abc12" (5 chars) toasts and returns; the button was already hidden
            // just above.
            if(username.length()<6||username.length()>20){
                MeritTool.toast(this.fragment.getActivity(),"请输入正确的账号格式",false);
                return;
            }
            // Passes the untrimmed text, while the length test above uses the trimmed text.
            if(!fragment.isValidAccount(AccountLoginFragment.getUsernameEdit(this.fragment).getText().toString())) {
                MeritTool.toast(this.fragment.getActivity(),"请输入正确的账号格式",false);
                return;
            }
        }
        // Reached on blur only when both checks pass, and then the else branch hides the button
        // again.
        if (hasFocus && !username.equals("")) {
            AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.VISIBLE);
        } else {
            AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.GONE);
        }
    }
}
