package com.belnevex.mtsdk.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearIconVisibilityWatcher implements TextWatcher {
    public final AccountLoginFragment fragment;
    public final ImageView clearIcon;
    public final EditText input;

    public ClearIconVisibilityWatcher(AccountLoginFragment this$0, EditText editText, ImageView imageView) {
        this.fragment = this$0;
        this.input = editText;
        this.clearIcon = imageView;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void afterTextChanged(Editable editable) {
        if (this.input.getText().toString().trim().equals("") || !this.input.isEnabled() || !this.input.hasFocus()) {
            this.clearIcon.setVisibility(View.GONE);
        } else {
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
