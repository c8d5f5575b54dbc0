/*
 * Builds the in-game home panel for the signed-in user. The constructor inflates the layout, and
 * onCreate binds the views and fills in the UID and a display name taken from stored preferences.
 * It then shows the entry rows that a server-provided JSON list enables. onClick sends each tapped
 * entry to a FaqHelper action, the notice list dialog, or a logout. A single click timestamp is
 * shared by all entries, so any tap within 2000 ms of the last accepted one is ignored.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public View mView;

    /**
     * The layout is inflated here but only attached in onCreate, so the view fields stay null
     * until the dialog is first shown.
     */
    public HomeDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_dialog_myhome"), null);

    }

    public TextView tvSwith;
    public TextView tvName, tvUid;
    public LinearLayout llCoupon, llAccount, llBbs, llArticle, llShare, llGm, llGift;
    public ImageView ivNotice;

    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click always passes the
     * check.
     */
    public long firstClickTime;

    @Override
    public void onClick(View v) {
        // For example, taps at 10000 and 11500 ms drop the second one because 1500 < 2000, while a
        // tap at 12001 ms is accepted and resets the timestamp.
        if (System.currentTimeMillis() - firstClickTime < 2000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();
        // Ids are looked up by name on every comparison. A view matching no name does nothing, but
        // it has still reset the debounce timestamp.
        if (v.getId() == ResourceUtil.getId(getContext(), "llAccount")) {
            FaqHelper.openByAction(getContext(), "account");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llGift")) {
            FaqHelper.openByAction(getContext(), "gift");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llCoupon")) {
            FaqHelper.openByAction(getContext(), "coupon");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "ivNotice")) {
            new NoticeDialog(mContext).show();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llArticle")) {
            FaqHelper.openByAction(getContext(), "article");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llGm")) {
            FaqHelper.openByAction(getContext(), "gm");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llBbs")) {
            FaqHelper.openByAction(getContext(), "bbs");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llShare")) {
            FaqHelper.openByAction(getContext(), "share");
        } else if (v.getId() == ResourceUtil.getId(getContext(), "tvSwith")) {
            // The panel is closed before logout is called with a null callback and an empty
            // string.
            dismiss();
            MeritPtImp.getInstance().logout(null, "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        tvSwith = findViewById(ResourceUtil.getId(mContext, "tvSwith"));
        tvName = findViewById(ResourceUtil.getId(mContext, "tvName"));
        tvUid = findViewById(ResourceUtil.getId(mContext, "tvUid"));
        ivNotice = findViewById(ResourceUtil.getId(mContext, "ivNotice"));
        llCoupon = findViewById(ResourceUtil.getId(mContext, "llCoupon"));
        llAccount = findViewById(ResourceUtil.getId(mContext, "llAccount"));
        llGift = findViewById(ResourceUtil.getId(mContext, "llGift"));
        llGm = findViewById(ResourceUtil.getId(mContext, "llGm"));
        llArticle = findViewById(ResourceUtil.getId(mContext, "llArticle"));
        llBbs = findViewById(ResourceUtil.getId(mContext, "llBbs"));
        llShare = findViewById(ResourceUtil.getId(mContext, "llShare"));
        // The notice icon starts hidden and appears only if the server list below enables
        // "notice".
        ivNotice.setVisibility(View.GONE);
        tvUid.setText("UID:" + MeritTool.getUserLoginName());
        ivNotice.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llGm.setOnClickListener(this);
        llArticle.setOnClickListener(this);
        llBbs.setOnClickListener(this);
        llShare.setOnClickListener(this);

        // Hidden for game ids 4, 17 and 34 and shown for any other value, including a null gameId.
        if ("4".equals(MeritHeader.gameId) || "17".equals(MeritHeader.gameId) || "34".equals(MeritHeader.gameId)) {
            tvSwith.setVisibility(View.GONE);
        } else {
            tvSwith.setVisibility(View.VISIBLE);
        }
        tvSwith.setOnClickListener(this);

        // A guest shows a fixed label, and the WXAPP and DYAPP login types show the stored account
        // plus a bracketed tag. Any other 11-character account is masked, so "13812345678" becomes
        // "138****5678" (chars 0–2, four stars, chars from index 7). Everything else clears the
        // name.
        String loginType = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);
        String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        if ("GUEST".equals(loginType)) {
            tvName.setText("游客");
        } else if ("WXAPP".equals(loginType)) {
            tvName.setText(account);
            tvName.append("[微信用户]");
        } else if ("DYAPP".equals(loginType)) {
            tvName.setText(account);
            tvName.append("[抖音用户]");
        } else if (!TextUtils.isEmpty(account) && (account.length() == 11)) {
            tvName.setText(account.substring(0, 3) + "****" + account.substring(7));
        } else {
            tvName.setText("");
        }

        // SdkManager.getInstance().gameFloatStatus holds a JSON array such as [{"type":"gift","enable":1}].
        // This loop only ever makes entries visible and never hides one, so an unlisted entry
        // keeps its layout visibility.
        try {
            if (!TextUtils.isEmpty(SdkManager.getInstance().gameFloatStatus)) {
                JSONArray jsonArray = new JSONArray(SdkManager.getInstance().gameFloatStatus);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Entries without a non-null "type" are skipped, and unknown types fall
                        // through with no effect.
                        if (ParserJsonUtils.hasAndNotNull(jsonObject, "type")) {
                            String type = jsonObject.getString("type");
                            // getInt throws when "enable" is missing or not numeric; the empty
                            // catch then abandons every remaining entry.
                            int enable = jsonObject.getInt("enable");
                            if (enable == 1) {
                                if ("account".equals(type)) {
                                    llAccount.setVisibility(View.VISIBLE);
                                } else if ("gift".equals(type)) {
                                    llGift.setVisibility(View.VISIBLE);
                                } else if ("coupon".equals(type)) {
                                    llCoupon.setVisibility(View.VISIBLE);
                                } else if ("article".equals(type)) {
                                    llArticle.setVisibility(View.VISIBLE);
                                } else if ("gm".equals(type)) {
                                    llGm.setVisibility(View.VISIBLE);
                                } else if ("bbs".equals(type)) {
                                    llBbs.setVisibility(View.VISIBLE);
                                } else if ("share".equals(type)) {
                                    llShare.setVisibility(View.VISIBLE);
                                } else if ("notice".equals(type)) {
                                    ivNotice.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
