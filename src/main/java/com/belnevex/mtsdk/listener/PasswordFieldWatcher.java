/*
 * After each password edit, it resets the password hint and recomputes the username clear button:
 * hidden when the username is blank or unfocused, shown otherwise.
 */
package com.belnevex.mtsdk.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class PasswordFieldWatcher implements TextWatcher {
    public final AccountLoginFragment fragment;

    public PasswordFieldWatcher(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // A detached fragment returns null from getActivity, so edits made then are ignored.
        if (this.fragment.getActivity() != null) {
            AccountLoginFragment.getPasswordEdit(this.fragment).setHint("请输入您的密码");
            if (AccountLoginFragment.getUsernameEdit(this.fragment).getText().toString().trim().equals("") || !AccountLoginFragment.getUsernameEdit(this.fragment).hasFocus()) {
                AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.GONE);
            } else {
                AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.VISIBLE);
            }
        }
    }
}
