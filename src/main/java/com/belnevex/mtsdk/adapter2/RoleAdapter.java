/*
 * Backs a role selection list built from QyRoleResponse items. Each row shows the app's name as
 * its title, a server and role line, and a check mark that is selected only for the position held
 * in mSelected. replaceData refills the adapter's list, and getView inflates or reuses a row
 * through a RoleViewHolder tag, with layout and ids resolved by name through ResourceUtil.
 */
package com.belnevex.mtsdk.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.response.QyRoleResponse;

import java.util.ArrayList;
import java.util.List;

public class RoleAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Read once at construction, so every row shows the same title.
     */
    public String appName;
    public List<QyRoleResponse> roles = new ArrayList<>();
    /**
     * Position of the checked row; -1 matches no position, so nothing is checked. Callers set it
     * and then refresh the list.
     */
    public int mSelected = -1;

    public RoleAdapter(Context context) {
        appName = AppUtils.getAppName();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public QyRoleResponse getItem(int position) {
        if(roles != null && roles.size() > position) {
            return roles.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoleViewHolder holder;

        if(convertView == null) {
            convertView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "merit_dialog_qy_item"), null);
            holder = new RoleViewHolder();

            holder.tvTitle = convertView.findViewById(ResourceUtil.getId(mContext, "tvTitle"));
            holder.tvDate = convertView.findViewById(ResourceUtil.getId(mContext, "tvDate"));
            holder.ivCheck = convertView.findViewById(ResourceUtil.getId(mContext, "ivCheck"));

            convertView.setTag(holder);
        } else {
            holder = (RoleViewHolder)convertView.getTag();
        }

        QyRoleResponse item = getItem(position);
        if(item != null) {
            holder.tvTitle.setText(appName);
        }
        // Builds "<server_id>区 | <role_name>". An empty server_id gives "0区 | 游客" instead, and
        // role_name is not used in that case.
        StringBuffer sb = new StringBuffer();
        if(TextUtils.isEmpty(item.server_id)) {
            sb.append(0);
        } else {
            sb.append(item.server_id);
        }
        sb.append("区 | ");

        if(TextUtils.isEmpty(item.server_id)) {
            sb.append("游客");
        } else {
            sb.append(item.role_name);
        }
        holder.tvDate.setText(sb.toString());

        // Both branches set the state because a recycled row may still carry the check from
        // another position.
        if(mSelected == position) {
            holder.ivCheck.setSelected(true);
        } else {
            holder.ivCheck.setSelected(false);
        }

        return convertView;
    }

    /**
     * Clears and copies without notifying observers, so a notifyDataSetChanged call must follow.
     */
    public void replaceData(@NonNull List<QyRoleResponse> roles) {
        this.roles.clear();
        this.roles.addAll(roles);
    }

    private class RoleViewHolder {
        public TextView tvTitle;
        public TextView tvDate;
        public ImageView ivCheck;
    }
}
