package com.belnevex.mtsdk.adapter;

import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.requests.NetWorkConst;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteAccountClickListener implements View.OnClickListener {
    public final UserAccountAdapter adapter;
    public final int position;

    /**
     * pos is the row index at bind time in the adapter's list. The stored JSON entry is found by
     * uid and account, since the list may be filtered.
     */
    public DeleteAccountClickListener(UserAccountAdapter userAccountAdapter, int pos) {
        this.adapter = userAccountAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {

        // Removes from the adapter's live list, and an out-of-range position throws here.
        UserLocal user = (UserLocal) UserAccountAdapter.getUsers(adapter).remove(position);
        //重新生成json并行数据持久化
        JSONArray jsonarray = MeritTool.getUserinfoInSP();


        // JSONArray.remove exists only from API 19. Below that, the stored array is written back
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject stored = jsonarray.optJSONObject(i);
                if (user.uid.equals(stored.optString("uid")) && user.account.equals(stored.optString("account"))) {
                    jsonarray.remove(i);
                    break;
                }
            }
        }

        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, jsonarray.toString());
        adapter.notifyDataSetChanged();
    }
}
