/*
 * Clears the account input. If the field was locked by choosing a saved account, it first undoes
 * that choice: it re-enables the field, blanks the icon and drops the history login, reversing
 * what AccountItemClickListener sets.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.EditText;

import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

/**
 * 清除输入框里面的内容
 */
public class ClearInputClickListener implements View.OnClickListener {
    public final SeleteLoginFragment fragment;
    public final EditText inputField;

    public ClearInputClickListener(SeleteLoginFragment fragment, EditText inputField) {
        this.fragment = fragment;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        // A disabled field marks a chosen history account.
        if (!inputField.isEnabled()) {
            //编辑框置为可编辑
            inputField.setEnabled(true);
            // 历史登录置空
            SeleteLoginFragment.getAccountAdapter(fragment).setImage(fragment.getActivity(), SeleteLoginFragment.getAccountIcon(fragment), null);
            SeleteLoginFragment.setHistoryLogin(fragment, null);
        }
        inputField.setText(null);
    }
}
