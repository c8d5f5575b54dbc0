/*
 * Text watcher for SeleteLoginFragment that shows the clear icon whenever the trimmed text is
 * non-empty and hides it when the text is blank. Unlike ClearIconVisibilityWatcher it ignores
 * focus and enabled state, so the icon can show on an unfocused or disabled field.
 */
package com.belnevex.mtsdk.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

public class SelectLoginClearIconWatcher implements TextWatcher {
    public final SeleteLoginFragment fragment;
    public final ImageView clearIcon;
    public final EditText input;

    public SelectLoginClearIconWatcher(SeleteLoginFragment seleteLoginFragment, EditText editText, ImageView imageView) {
        this.fragment = seleteLoginFragment;
        this.input = editText;
        this.clearIcon = imageView;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // For example, "  " trims to "" and hides the icon.
        if (this.input.getText().toString().trim().equals("")) {
            this.clearIcon.setVisibility(View.GONE);
        } else {
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
