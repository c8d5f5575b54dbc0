/*
 * When AccountLoginFragment's account popup closes, it resets the more button to the
 * "merit_down_arrow" drawable, found by name through ResourceUtil, and then lets updateMoreButton
 * refresh it.
 */
package com.belnevex.mtsdk.listener;

import android.widget.PopupWindow;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
    public final AccountLoginFragment fragment;

    public AccountPopupDismissListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss() {
        AccountLoginFragment.getMoreButton(this.fragment).setImageResource(ResourceUtil.getDrawableId(this.fragment.getActivity(), "merit_down_arrow"));
        AccountLoginFragment.updateMoreButton(this.fragment);
    }
}
