/*
 * Dialog listing pay channels. The caller sets price, balance, listener and thirdPayData before
 * show(), and onCreate builds one row for each from these. onClick dismisses first and then maps
 * the clicked row's tag through whichOf. The chosen code also goes into the static
 * MeritPayModel.payWay, which other code can read.
 */
package com.belnevex.mtsdk.callbackhelpers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.entities.MeritPayModel;

import org.json.JSONArray;

import java.text.DecimalFormat;

/**
 * 支付方式选择。Shows the price and one row per pay channel. A tap on a row stores its code in
 * MeritPayModel.payWay and hands PayClickListener the matching value; the close icon hands it 3.
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    public interface PayClickListener {
        void onPayClick(int which);
    }

    public Activity mActivity;
    public View mView;
    public ImageView iv_close;
    public TextView tvPrice;
    public LinearLayout llPayList;
    /**
     * Must be set before any click, because onClick calls it without a null check.
     */
    public PayClickListener listener;
    public double price;
    public int balance;
    /**
     * Pay-channel codes from pay/init. Must be set before show(); when null, only the pay way
     * already in MeritPayModel is offered.
     */
    public JSONArray thirdPayData;

    public PayDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "eyu_base_Dialog"));
        this.mActivity = activity;
        // The view is inflated now with no parent but becomes the content only in onCreate.
        mView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "merit_dialog_pay"), null);
    }

    /**
     * price is shown in yuan. A balance above 0 adds a "余额支付" row, which hands the listener 2.
     */
    public PayDialog setData(double price, int balance) {
        this.price = price;
        this.balance = balance;
        return this;
    }

    public PayDialog setListener(PayClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The value PayClickHandler expects for a channel code: 5 for alipay_page (the order then
     * carries qr_pay_mode 4), 4 for the WeChat scan code wx_native, 1 for the other WeChat codes and
     * 0 for the Alipay ones.
     */
    public static int whichOf(String payWay) {
        if ("alipay_page".equals(payWay)) {
            return 5;
        } else if ("wx_native".equals(payWay)) {
            return 4;
        } else if (payWay.startsWith("wx_")) {
            return 1;
        }
        return 0;
    }

    /**
     * An unknown code is shown as it is.
     */
    public static String nameOf(String payWay) {
        if ("alipay_page".equals(payWay)) {
            return "支付宝扫码支付";
        } else if ("wx_native".equals(payWay)) {
            return "微信扫码支付";
        } else if (payWay.startsWith("wx_")) {
            return "微信支付";
        } else if (payWay.startsWith("al_")) {
            return "支付宝支付";
        }
        return payWay;
    }

    /**
     * Rows carry their channel code as tag; the balance row has none.
     */
    public void addRow(String text, String payWay) {
        Button row = new Button(mActivity);
        row.setText(text);
        // A null tag marks the balance row, and onClick uses that to tell it apart.
        row.setTag(payWay);
        row.setOnClickListener(this);
        llPayList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The close icon has no tag either, so its id is checked before the tag test.
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            listener.onPayClick(3);
        } else if (v.getTag() == null) {
            listener.onPayClick(2);
        } else {
            // The static pay way is written before the listener runs, so the handler can read the
            // chosen code.
            MeritPayModel.payWay = (String) v.getTag();
            listener.onPayClick(whichOf(MeritPayModel.payWay));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // Not cancelable. Only a pay row or the close icon dismiss it.
        this.setCancelable(false);
        iv_close = findViewById(ResourceUtil.getId(mActivity, "eyu_iv_close"));
        tvPrice = findViewById(ResourceUtil.getId(mActivity, "tvPrice"));
        llPayList = findViewById(ResourceUtil.getId(mActivity, "llPayList"));
        iv_close.setOnClickListener(this);
        // Example: 6.5 shows as ¥6.50. DecimalFormat rounds half-even, so 0.125 shows as ¥0.12.
        tvPrice.setText("¥" + new DecimalFormat("0.00").format(price));

        if (thirdPayData != null) {
            for (int i = 0; i < thirdPayData.length(); i++) {
                // optString gives "" for a missing or null entry, which makes a row with an empty
                // label and tag "" that maps to 0.
                String payWay = thirdPayData.optString(i);
                addRow(nameOf(payWay), payWay);
            }
        } else if (!TextUtils.isEmpty(MeritPayModel.payWay)) {
            addRow(nameOf(MeritPayModel.payWay), MeritPayModel.payWay);
        }
        // The balance row is added last, below the channel rows.
        if (balance > 0) {
            addRow("余额支付", null);
        }
    }
}
