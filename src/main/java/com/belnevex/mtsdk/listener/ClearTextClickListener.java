/*
 * Click handler for a clear icon that empties its one EditText. The change fires the field's text
 * watchers, such as ClearIconVisibilityWatcher, which then hides the icon.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.EditText;

import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearTextClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;
    public final EditText input;

    public ClearTextClickListener(AccountLoginFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.input = editText;
    }

    public void onClick(View view) {
        this.input.setText(null);
    }
}
