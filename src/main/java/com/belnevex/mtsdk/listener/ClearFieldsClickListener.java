package com.belnevex.mtsdk.listener;

import android.view.View;

import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearFieldsClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;

    public ClearFieldsClickListener(AccountLoginFragment this$0) {
        this.fragment = this$0;
    }

    public void onClick(View view) {
        AccountLoginFragment.getUsernameEdit(this.fragment).setText((CharSequence) null);
        AccountLoginFragment.getPasswordEdit(this.fragment).setText((CharSequence) null);
        AccountLoginFragment.getUsernameEdit(this.fragment).setEnabled(true);
        AccountLoginFragment.getPasswordEdit(this.fragment).setEnabled(true);
    }
}
