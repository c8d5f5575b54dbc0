/*
 * Shows a non-cancelable dialog listing coupons the user has just received. The caller sets
 * couponJson before calling show(). show() first calls super.show(), which runs onCreate on the
 * first showing so the list, adapter and menu layout exist. It then parses the JSON into
 * CouponResponse items, sizes the menu for one coupon or several, and hands the list to the
 * adapter. The confirm button opens the coupon page through FaqHelper and dismisses; the close
 * icon only dismisses.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.response.CouponResponse;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.DensityUtil;
import com.belnevex.mtsdk.browser.FaqHelper;

import java.util.List;

/**
 * 赠送代金卷
 */
public class CouponDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public View mView;
    public ImageView iv_back;
    public ImageView iv_close;
    public ListView ivList;
    public Button btnOk;
    /**
     * Raw JSON array of coupons; it must be set before show() is called.
     */
    public String couponJson;
    public com.belnevex.mtsdk.adapter2.CouponAdapter adapter;
    public LinearLayout llMenu;

    public CouponDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_dialog_coupon"), null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            FaqHelper.openByAction(mContext, "coupon");
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        this.setCancelable(false);
        llMenu = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "llMenu"));
        TextView tvTitle = findViewById(ResourceUtil.getId(mContext, "eyu_center_title"));
        tvTitle.setText("恭喜您获取新的代金券");

        iv_back = findViewById(ResourceUtil.getId(mContext, "eyu_iv_back"));
        iv_close = findViewById(ResourceUtil.getId(mContext, "eyu_iv_close"));
        iv_back.setVisibility(View.GONE);
        iv_close.setOnClickListener(this);
        ivList = findViewById(ResourceUtil.getId(mContext, "ivList"));
        adapter = new com.belnevex.mtsdk.adapter2.CouponAdapter(mContext);
        ivList.setAdapter(adapter);
        btnOk = (Button) findViewById(ResourceUtil.getId(mContext, "btnOk"));
        btnOk.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Must come first: onCreate, which creates llMenu and adapter, runs during the first
        // super.show().
        super.show();
        try {
            Log.i(NetWorkConst.EYUTAG, "MeritCouponDialog "+couponJson);
            Gson gson = new Gson();
            // CouponListToken carries the full generic type, so Gson builds CouponResponse
            // objects. If couponJson is null, Gson returns null and the size check throws; the
            // empty catch then leaves the list as it was.
            List<CouponResponse> list = gson.fromJson(couponJson,new CouponListToken(this).getType());

            //根据代金券数量修改dialog的大小
            if (list.size() == 1) {
                // Exactly one coupon gives a 180dp menu. Any other count, including zero, gives
                // 250dp. The height is changed in place on the existing layout params.
                llMenu.getLayoutParams().height = DensityUtil.dip2px(mContext, 180);
            } else {
                llMenu.getLayoutParams().height = DensityUtil.dip2px(mContext, 250);
            }

            adapter.replaceData(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
