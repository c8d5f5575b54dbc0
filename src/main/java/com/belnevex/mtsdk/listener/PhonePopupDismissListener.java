/*
 * When PhoneLoginFragment's popup closes, it puts the more button back to the "merit_down_arrow"
 * drawable, looked up by name through ResourceUtil, and calls refreshAdapterOf on the fragment.
 */
package com.belnevex.mtsdk.listener;

import android.widget.PopupWindow;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.module.fragment.login.PhoneLoginFragment;

public class PhonePopupDismissListener implements PopupWindow.OnDismissListener {
    public final PhoneLoginFragment fragment;

    public PhonePopupDismissListener(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onDismiss() {
        PhoneLoginFragment.getMoreButton(this.fragment).setImageResource(ResourceUtil.getDrawableId(this.fragment.getActivity(), "merit_down_arrow"));
        PhoneLoginFragment.refreshAdapterOf(this.fragment);
    }
}
