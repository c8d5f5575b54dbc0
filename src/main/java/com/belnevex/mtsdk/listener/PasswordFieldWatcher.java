package com.belnevex.mtsdk.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class PasswordFieldWatcher implements TextWatcher {
    public final AccountLoginFragment fragment;

    public PasswordFieldWatcher(AccountLoginFragment this$0) {
        this.fragment = this$0;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void afterTextChanged(Editable editable) {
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
