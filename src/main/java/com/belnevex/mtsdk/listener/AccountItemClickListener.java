/*
 * Handles a tap on a row of the saved-account dropdown. The chosen UserLocal becomes the
 * fragment's history login. Its name and icon fill the account field and icon, and the field is
 * locked against editing. The popup is dismissed whatever the tap hit.
 */
package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.AdapterView;

import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

/**
 * 给这个登录方式里面的点击切换事件
 */
public class AccountItemClickListener implements AdapterView.OnItemClickListener {

    public final SeleteLoginFragment fragment;

    public AccountItemClickListener(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count select nothing, but the popup below is still
        // dismissed.
        if (position < SeleteLoginFragment.getAccountAdapter(fragment).getCount()) {
            UserLocal user = SeleteLoginFragment.getAccountAdapter(fragment).getItem(position);
            if (user != null) {
                SeleteLoginFragment.setHistoryLogin(fragment, user);
                SeleteLoginFragment.getAccountEdit(fragment).setText(SeleteLoginFragment.getAccountAdapter(fragment).getName(user));
                // 设置图片
                SeleteLoginFragment.getAccountAdapter(fragment).setImage(fragment.getActivity(), SeleteLoginFragment.getAccountIcon(fragment), user);
                // 选择了历史信息之后,不允许编辑了
                SeleteLoginFragment.getAccountEdit(fragment).setEnabled(false);
            }
        }
        SeleteLoginFragment.getAccountPopup(fragment).dismiss();


    }

}
