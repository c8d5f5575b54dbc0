/*
 * Shows a field's clear icon only while that field has focus, holds non-blank text and is enabled,
 * and hides it in every other case. ClearIconVisibilityWatcher applies the same rule when the text
 * changes.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearIconFocusListener implements View.OnFocusChangeListener {
    public final AccountLoginFragment fragment;
    public final ImageView clearIcon;
    public final EditText input;

    public ClearIconFocusListener(AccountLoginFragment fragment, EditText editText, ImageView imageView) {
        this.fragment = fragment;
        this.input = editText;
        this.clearIcon = imageView;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // The text is trimmed, so whitespace-only input counts as empty and the icon stays hidden.
        String username = this.input.getText().toString().trim();
        if (!hasFocus || username.equals("") || !this.input.isEnabled()) {
            this.clearIcon.setVisibility(View.GONE);
        } else {
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
