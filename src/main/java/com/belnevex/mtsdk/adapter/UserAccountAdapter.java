/*
 * List adapter for saved accounts. It keeps its own list of UserLocal rows and inflates one row
 * per item with an account label, a channel icon and a delete button, which it wires to
 * DeleteAccountClickListener with the row's position. Labels and icons depend on the user's last
 * login channel; when the channel is empty, the label falls back to account and password checks.
 * Layouts, views and drawables are all looked up by name through ResourceUtil.
 */
package com.belnevex.mtsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.UserLocal;

import java.util.ArrayList;
import java.util.List;

public class UserAccountAdapter extends BaseAdapter {

    public Context mContext;

    public UserAccountAdapter(Context context){
        super();
        mContext = context;
    }

    /**
     * The adapter owns this list: replaceData copies elements into it, and
     * DeleteAccountClickListener removes rows from it through getUsers.
     */
    public List<UserLocal> users = new ArrayList<>();

    public boolean deleteHidden;//true= 删除按钮隐藏

    /**
     * Returns the live, raw-typed list, so callers can change the rows the adapter shows.
     */
    public static List getUsers(UserAccountAdapter adapter) {
        return adapter.users;
    }

    /**
     * The scan does not stop at a match, so with duplicates the last match wins; for rows [a, b,
     * a], looking up "a" returns the third row. An empty or null account returns null.
     */
    public UserLocal findUser(String account){
        if (TextUtils.isEmpty(account))
            return null;
        UserLocal res = null;
        if (users != null && users.size()>0){
            for (UserLocal user : users){
                if (account.equals(user.account))
                    res = user;
            }
        }
        return res;
    }

    /**
     * 绑定列表填充数据
     *
     * @param users users
     */
    public void replaceData(@NonNull List<UserLocal> users) {
        // The caller's list is not kept, and notifyDataSetChanged is not called here, so the view
        // refreshes only when the caller calls it.
        this.users.clear();
        this.users.addAll(users);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserLocal getItem(int position) {
        // A position at or past the end gives null; getView then leaves a recycled row's old text
        // as it was.
        if (users != null && users.size() > position){
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "merit_item_user_bean"), null);
            holder = new ViewHolder();

            holder.setAccountText(convertView.findViewById(ResourceUtil.getId(mContext, "tv_item_account")));
            holder.setHeadIcon(convertView.findViewById(ResourceUtil.getId(mContext, "iv_item_head_icon")));
            holder.setClearButton(convertView.findViewById(ResourceUtil.getId(mContext, "iv_item_clear_account")));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的行也要绑定当前位置
        holder.getClearButton().setOnClickListener(new DeleteAccountClickListener(this, position));

        UserLocal user = getItem(position);
        if (user != null) {
            holder.getAccountText().setText(getName(user));
            if (deleteHidden) { // 删除按钮隐藏
                holder.getClearButton().setVisibility(View.GONE);
            } else {
                holder.getClearButton().setVisibility(View.VISIBLE);
            }

            // A head icon that the layout hides ends binding here, so no drawable is looked up for
            // it.
            if (holder.getHeadIcon().getVisibility() != View.VISIBLE){
                return convertView;
            }

            //当用户为手机号登陆时。显示手机号默认图标
            if ("MOBI".equals(user.lastLoginChannel)){
                if (ResourceUtil.getDrawableId(mContext, "merit_login_phone_iconlist") != 0)
                    holder.getHeadIcon().setImageResource(ResourceUtil.getDrawableId(mContext, "merit_login_phone_iconlist"));
                else
                    holder.getHeadIcon().setImageResource(ResourceUtil.getDrawableId(mContext, "merit_phone_con"));
            }else if ("DYAPP".equals(user.lastLoginChannel)){
                if (ResourceUtil.getDrawableId(mContext, "merit_login_dy_iconlist") != 0)
                    holder.getHeadIcon().setImageResource(ResourceUtil.getDrawableId(mContext, "merit_login_dy_iconlist"));
            }else if ("WXAPP".equals(user.lastLoginChannel)){
                if (ResourceUtil.getDrawableId(mContext, "merit_login_wx_iconlist") != 0)
                    holder.getHeadIcon().setImageResource(ResourceUtil.getDrawableId(mContext, "merit_login_wx_iconlist"));
            }else{
                // Other channels show the row layout's own icon, also on a recycled row.
                holder.getHeadIcon().setImageResource(ResourceUtil.getDrawableId(mContext, "merit_login_phone_icon"));
            }
        }

        return convertView;
    }

    /**
     * GUEST gives 游客 plus uid, and any other non-empty channel gives the account. With no channel,
     * a non-mobile account with an empty password gives 游客 plus the account (account u1 with no
     * password gives 游客u1); otherwise the plain account is shown.
     */
    public String getName(UserLocal user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.lastLoginChannel)) {
            if ("GUEST" .equals(user.lastLoginChannel)) {
                return "游客" + user.uid;
            } else {
                return user.account;
            }
        } else {
            if (!MeritTool.isMobile(user.account)) {
                if (TextUtils.isEmpty(user.password)) {
                    return "游客" + user.account;
                } else {
                    return user.account;
                }
            } else {
                return user.account;
            }
        }
    }

    /**
     * When the list phone icon drawable is missing, the image is always merit_phone_con whatever
     * the channel; a null user gets the list phone icon.
     */
    public void setImage(Activity activity, ImageView v, UserLocal user) {
        if (ResourceUtil.getDrawableId(activity, "merit_login_phone_iconlist") != 0) {
            if (user != null) {
                //当用户为手机号登陆时。显示手机号默认图标
                if ("MOBI".equals(user.lastLoginChannel)){
                    v.setImageResource(ResourceUtil.getDrawableId(activity, "merit_login_phone_iconlist"));
                }else if ("DYAPP".equals(user.lastLoginChannel)){
                    v.setImageResource(ResourceUtil.getDrawableId(activity, "merit_login_dy_iconlist"));
                }else if ("WXAPP".equals(user.lastLoginChannel)){
                    v.setImageResource(ResourceUtil.getDrawableId(activity, "merit_login_wx_iconlist"));
                }else {
                    v.setImageResource(ResourceUtil.getDrawableId(activity, "merit_login_phone_icon"));
                }
            } else {
                v.setImageResource(ResourceUtil.getDrawableId(activity, "merit_login_phone_iconlist"));
            }
        } else {
            v.setImageResource(ResourceUtil.getDrawableId(activity, "merit_phone_con"));
        }
    }

    /**
     * Holds the three row views found at inflate time; each setter stores its argument and returns
     * it.
     */
    private class ViewHolder {
        private TextView accountText; // 帐号
        private ImageView headIcon; // 头像
        private ImageView clearButton; // 清除按钮

        public TextView getAccountText() {
            return accountText;
        }

        public ImageView getHeadIcon() {
            return headIcon;
        }

        public ImageView getClearButton() {
            return clearButton;
        }

        public ImageView setHeadIcon(ImageView headIcon) {
            this.headIcon = headIcon;
            return headIcon;
        }

        public ImageView setClearButton(ImageView clearButton) {
            this.clearButton = clearButton;
            return clearButton;
        }

        public TextView setAccountText(TextView accountText) {
            this.accountText = accountText;
            return accountText;
        }
    }
}
