/*
 * Restores the account selector when the history-account popup closes. It resets the arrow icon,
 * records a dismiss time in the fragment, refills the adapter from the fragment's account list,
 * and shows or hides the arrow by the adapter's count. All of this state lives in the fragment and
 * is reached through SeleteLoginFragment's static accessors.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

// 历史账号的弹出框消失
public class SelectLoginPopupDismissListener implements PopupWindow.OnDismissListener {
    public final SeleteLoginFragment fragment;

    public SelectLoginPopupDismissListener(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The drawable is looked up by name each time, so "merit_down_arrow" must exist in the
        // host's resources.
        SeleteLoginFragment.getArrowView(fragment).setImageResource(ResourceUtil.getDrawableId(fragment.getActivity(), "merit_down_arrow"));
        // Stores a time 800 ms before now. For example, dismissing at 10000 stores 9200.
        SeleteLoginFragment.setPopupDismissTime(fragment, System.currentTimeMillis() - 800);
        // Reloads the adapter from the account list after the popup closes.
        SeleteLoginFragment.getAccountAdapter(fragment).replaceData(SeleteLoginFragment.getAccountList(fragment));
        // With no accounts the arrow is hidden but keeps its space (INVISIBLE, not GONE).
        if (SeleteLoginFragment.getAccountAdapter(fragment).getCount() <= 0) {
            SeleteLoginFragment.getArrowView(fragment).setVisibility(View.INVISIBLE);
        } else {
            SeleteLoginFragment.getArrowView(fragment).setVisibility(View.VISIBLE);
        }
    }
}
