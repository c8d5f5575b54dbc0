/*
 * Starts an account login. It refuses unless the agreement checkbox is selected, then disables the
 * login button to block repeat taps. It copies the trimmed username and password into the fragment
 * and either rejects empty values or calls performLogin. On empty input the button is re-enabled
 * here.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class LoginButtonClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;

    public LoginButtonClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    public void onClick(View view) {
        // Returns before touching anything, so the button stays enabled while the agreement is
        // unchecked.
        if(!AccountLoginFragment.getIvCheck(this.fragment).isSelected()){
            MeritTool.toast(this.fragment.getActivity(),"请同意用户协议和隐私协议",false);
            return;
        }
        AccountLoginFragment.getLoginButton(this.fragment).setEnabled(false);
        AccountLoginFragment.setUsername(this.fragment, AccountLoginFragment.getUsernameEdit(this.fragment).getText().toString().trim());
        AccountLoginFragment.setPassword(this.fragment, AccountLoginFragment.getPasswordEdit(this.fragment).getText().toString().trim());

        AccountLoginFragment.setUsername(this.fragment, AccountLoginFragment.getUsernameEdit(this.fragment).getText().toString().trim());
        AccountLoginFragment.setPassword(this.fragment, AccountLoginFragment.getPasswordEdit(this.fragment).getText().toString().trim());
        // For example, a password of "   " trims to "" and is rejected here with the button
        // enabled again.
        if (AccountLoginFragment.getUsername(this.fragment).equals("") || AccountLoginFragment.getPassword(this.fragment).equals("")) {
            AccountLoginFragment.getLoginButton(this.fragment).setEnabled(true);
            MeritTool.toast(this.fragment.getActivity(),"账号(手机号)/密码不可为空",false);
        } else {
            // The button stays disabled. The account login callbacks re-enable it on both success
            // and failure.
            AccountLoginFragment.performLogin(this.fragment);
        }
    }
}
