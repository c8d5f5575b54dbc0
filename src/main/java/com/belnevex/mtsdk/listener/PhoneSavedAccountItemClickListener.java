/*
 * Fills the phone field with the account of the tapped popup entry, then refreshes the adapter and
 * dismisses the popup.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.AdapterView;

import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.sdk.module.fragment.login.PhoneLoginFragment;

public class PhoneSavedAccountItemClickListener implements AdapterView.OnItemClickListener {
    public final PhoneLoginFragment fragment;

    public PhoneSavedAccountItemClickListener(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past getCount fills nothing, but the popup is still refreshed and
        // closed.
        if (position < PhoneLoginFragment.getAdapter(this.fragment).getCount()) {
            UserLocal user = PhoneLoginFragment.getAdapter(this.fragment).getItem(position);
            // Null entries are skipped, so the field keeps its current text.
            if (user != null) {
                PhoneLoginFragment.getUserNameInput(this.fragment).setText(user.account);
            }
        }
        PhoneLoginFragment.refreshAdapterOf(this.fragment);
        PhoneLoginFragment.getPopupWindow(this.fragment).dismiss();
    }
}
