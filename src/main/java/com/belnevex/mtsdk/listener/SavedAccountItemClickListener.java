package com.belnevex.mtsdk.listener;

import android.view.View;
import android.widget.AdapterView;

import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;

public class SavedAccountItemClickListener implements AdapterView.OnItemClickListener {
    public final AccountLoginFragment fragment;

    public SavedAccountItemClickListener(AccountLoginFragment this$0) {
        this.fragment = this$0;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i < AccountLoginFragment.getAdapter(this.fragment).getCount()) {
            UserLocal user = AccountLoginFragment.getAdapter(this.fragment).getItem(i);
            AccountLoginFragment.getUsernameEdit(this.fragment).setText(user.account);
            AccountLoginFragment.getPasswordEdit(this.fragment).setText(user.password);
        }
        AccountLoginFragment.updateMoreButton(this.fragment);
        AccountLoginFragment.getPopupWindow(this.fragment).dismiss();
    }
}
