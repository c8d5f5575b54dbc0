/*
 * Copies the saved account and password of the tapped popup entry into AccountLoginFragment's
 * fields, then updates the more button and closes the popup.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.AdapterView;

import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class SavedAccountItemClickListener implements AdapterView.OnItemClickListener {
    public final AccountLoginFragment fragment;

    public SavedAccountItemClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past getCount changes no field, but the button update and dismiss still
        // run.
        if (position < AccountLoginFragment.getAdapter(this.fragment).getCount()) {
            UserLocal user = AccountLoginFragment.getAdapter(this.fragment).getItem(position);
            // Unlike the phone variant, the entry is not null-checked before its fields are read.
            AccountLoginFragment.getUsernameEdit(this.fragment).setText(user.account);
            AccountLoginFragment.getPasswordEdit(this.fragment).setText(user.password);
        }
        AccountLoginFragment.updateMoreButton(this.fragment);
        AccountLoginFragment.getPopupWindow(this.fragment).dismiss();
    }
}
