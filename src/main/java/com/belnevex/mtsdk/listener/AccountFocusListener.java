package com.belnevex.mtsdk.listener;

import android.view.View;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class AccountFocusListener implements View.OnFocusChangeListener {
    public final AccountLoginFragment fragment;

    public AccountFocusListener(AccountLoginFragment this$0) {
        this.fragment = this$0;
    }

    public void onFocusChange(View view, boolean z) {
        String username = AccountLoginFragment.getUsernameEdit(this.fragment).getText().toString().trim();
        if(!z){
            AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.GONE);
            if(username.length()<6||username.length()>20){
                MeritTool.toast(this.fragment.getActivity(),"请输入正确的账号格式",false);
                return;
            }
            if(!fragment.isValidAccount(AccountLoginFragment.getUsernameEdit(this.fragment).getText().toString())) {
                MeritTool.toast(this.fragment.getActivity(),"请输入正确的账号格式",false);
                return;
            }
        }
        if (z && !username.equals("")) {
            AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.VISIBLE);
        } else {
            AccountLoginFragment.getClearUsernameButton(this.fragment).setVisibility(View.GONE);
        }
    }
}
