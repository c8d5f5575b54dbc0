/*
 * Generic prompt dialog with an OK button and an optional cancel row. The caller sets the public
 * text fields and isHideCannel before show, which applies them once the views exist. Both buttons
 * dismiss the dialog, and back cannot cancel it.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;

/*****
 *  提示页面
 *
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	public Button mbtnOk;
	public Button mCancelbt;
	public View mView;
	public Context mContext;
	/**
	 * When true, show hides the whole cancel row so that only OK remains.
	 */
	public boolean isHideCannel;

	public String strBtnCannel;
	public String strBtnOk;
	public String title;
	public String msg;

	public static final String BTNOK_ID = "btnOk";
	public static final String BTNCANNEL_ID = "btnCannel";

	public TextView eyu_center_title;
	public ImageView iv_back, iv_close;
	public LinearLayout llCannel;

	public TextView tvMsg;

	public MessageDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
		mContext = context;

		mView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "merit_dialog_message"), null);
	}

	@Override
	public void onClick(View v) {
		// Dismisses on either button before checking which one was tapped.
		dismiss();
		if (v.getId() == ResourceUtil.getId(getContext(), BTNCANNEL_ID)) {


		} else if (v.getId() == ResourceUtil.getId(getContext(), BTNOK_ID)) {


		}



	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(mView);
		this.setCancelable(false);// 无法点击返回
		eyu_center_title = (TextView) findViewById(ResourceUtil.getId(mContext, "eyu_center_title"));
		iv_back = (ImageView) findViewById(ResourceUtil.getId(mContext,
				"eyu_iv_back"));
		iv_close = (ImageView) findViewById(ResourceUtil.getId(mContext,
				"eyu_iv_close"));
		// The back and close icons of the shared layout are hidden, so the buttons are the only
		// way out.
		iv_back.setVisibility(View.GONE);
		iv_close.setVisibility(View.GONE);


		llCannel=(LinearLayout) findViewById(ResourceUtil.getId(mContext, "llCannel"));
		tvMsg =(TextView) findViewById(ResourceUtil.getId(mContext, "tvMsg"));
		mbtnOk = (Button) findViewById(ResourceUtil
				.getId(mContext, BTNOK_ID));
		mCancelbt = (Button) findViewById(ResourceUtil
				.getId(mContext, BTNCANNEL_ID));



		mbtnOk.setOnClickListener(this);
		mCancelbt.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Texts are applied after super.show because the views are bound in onCreate, which runs
		// during the first show.
		super.show();

		if (isHideCannel) {
			llCannel.setVisibility(View.GONE);
		} else {
			llCannel.setVisibility(View.VISIBLE);
		}
		// Empty OK, cancel and message strings keep the layout's defaults, while an empty title
		// falls back to 温馨提示.
		if (!TextUtils.isEmpty(strBtnOk)) {
			mbtnOk.setText(strBtnOk);
		}
		if (!TextUtils.isEmpty(strBtnCannel)) {
			mCancelbt.setText(strBtnCannel);
		}
		if(!TextUtils.isEmpty(msg))
		tvMsg.setText(msg);

		if(TextUtils.isEmpty(title)){
			eyu_center_title.setText("温馨提示");
		}else{
			eyu_center_title.setText(title);
		}
	}

}
