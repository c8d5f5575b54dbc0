/*
 * Empties both the username and password fields of AccountLoginFragment and enables them again, so
 * new credentials can be typed even when the fields had been disabled.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;

import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearFieldsClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;

    public ClearFieldsClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        AccountLoginFragment.getUsernameEdit(this.fragment).setText(null);
        AccountLoginFragment.getPasswordEdit(this.fragment).setText(null);
        // Enabling matters because ClearIconFocusListener and ClearIconVisibilityWatcher keep the
        // clear icon hidden on disabled fields.
        AccountLoginFragment.getUsernameEdit(this.fragment).setEnabled(true);
        AccountLoginFragment.getPasswordEdit(this.fragment).setEnabled(true);
    }
}
