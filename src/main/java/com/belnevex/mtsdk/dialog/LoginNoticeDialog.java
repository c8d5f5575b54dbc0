/*
 * Shows a notice dialog whose body is a WebView: content starting with http is loaded as a URL,
 * and anything else is loaded as inline HTML. The constructor inflates the layout, onCreate binds
 * views and listeners, and show fills the date line and picks the back or close icon from
 * isBackMode. Set date and isBackMode before show. When flag is set the dialog cannot be
 * cancelled, and its close icon opens an exit confirmation that can end the app; otherwise close
 * just dismisses.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.widget.MeritExitdialog;

public class LoginNoticeDialog extends Dialog implements View.OnClickListener {
	public Context mContext;
	public String mText;
	public String mTitle;
	public LoginNoticeCallback mListener;
	/**
	 * When true the dialog is forced: back cannot cancel it, and the close icon leads to the exit
	 * confirmation instead of dismissing.
	 */
	public boolean flag;
	public View mView;

	public TextView tvTitle;

	public ImageView ivBack;
	public ImageView ivClose;
	public Button btnUpdate;
	public WebView webView;
	public LinearLayout llCheck;
	public ImageView ivCheck;

	public TextView tvDate;

	//----------------是否是返回模式-------------------
	public boolean isBackMode;
	public String date;


	public LoginNoticeDialog(Context context, String content, String title,
							 boolean flag, LoginNoticeCallback listener) {

		super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
		mContext = context;
		mText = content;
		mTitle = title;
		mListener = listener;
		this.flag = flag;
		mView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "merit_dialog_loginnotice"), null);
	}

	/**
	 * Static accessor used by ExitDialogListener to reach the context this dialog was built with.
	 */
	public static Context getHostContext(LoginNoticeDialog dialog) {
		return dialog.mContext;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(mContext, "button_updata")) {

			dismiss();

		} else if (v.getId() == ResourceUtil.getId(mContext, "eyu_iv_back")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(mContext, "next_button_updata")) {

			// 关闭游戏

			if (flag) {
				MeritExitdialog meritExitdialog = new MeritExitdialog(mContext, new ExitDialogListener(this));
				meritExitdialog.show();


			}else {
				dismiss();

			}
		}else if (v.getId() == ResourceUtil.getId(mContext, "llCheck")) {
			// Toggles the checkbox image's selected state; that state is kept only on the view
			// itself.
			if(ivCheck.isSelected()){
				ivCheck.setSelected(false);
			}else{
				ivCheck.setSelected(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		llCheck=(LinearLayout)findViewById(ResourceUtil.getId(mContext, "llCheck"));
		ivCheck=(ImageView)findViewById(ResourceUtil.getId(mContext, "ivCheck"));
		tvTitle = (TextView) findViewById(ResourceUtil.getId(mContext,
				"tvTitle"));
		ivBack = (ImageView) findViewById(ResourceUtil.getId(mContext,
				"eyu_iv_back"));
		ivClose = (ImageView) findViewById(ResourceUtil.getId(mContext,
				"next_button_updata"));
		btnUpdate = (Button) findViewById(ResourceUtil.getId(mContext,
				"button_updata"));
		webView = (WebView) findViewById(ResourceUtil.getId(mContext,
				"result_updata"));


		tvDate = (TextView) findViewById(ResourceUtil.getId(mContext, "tvDate"));

		getWindow().setDimAmount(0.8f);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(false);
		WebSettings webSettings = webView.getSettings();

		try {
			// The transparent-background setup is wrapped in a try because getBackground can
			// return null, and setAlpha would then throw.
			webView.setBackgroundColor(0x00);
			webView.getBackground().setAlpha(0);
		} catch (Exception e) {
		}

		webSettings.setDefaultFontSize(14);
		webSettings.setJavaScriptEnabled(true);
		if (!TextUtils.isEmpty(mTitle)) {
			tvTitle.setText(mTitle);
		}
		if (!TextUtils.isEmpty(mText) && mText.startsWith("http")) {
			webView.loadUrl(mText);
		} else {
			webView.loadDataWithBaseURL(null, mText, "text/html", "UTF-8", null);
		}
		ivBack.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);
		llCheck.setOnClickListener(this);
		// Only a non-forced dialog calls the callback's onUpdate, passing the inflated root view.
		if (flag) {

			setCancelable(false);
		} else {

			if (mListener != null) {
				mListener.onUpdate(mView);
			}
		}

	}


	@Override
	public void show() {
		super.show();
		// Dates of 10 or more characters are cut to their first 10, for example a date-time string
		// trimmed to its date part; shorter values are shown whole.
		if(!TextUtils.isEmpty(date)&&date.length()>=10){
			tvDate.setText("发布时间:"+date.substring(0,10));
		}else {
			tvDate.setText("发布时间:"+date);
		}

		if(isBackMode){
			ivClose.setVisibility(View.GONE);
			ivBack.setVisibility(View.VISIBLE);
		}else{
			ivClose.setVisibility(View.VISIBLE);
			ivBack.setVisibility(View.GONE);
		}
	}

	public interface LoginNoticeCallback {
		public void onUpdate(View view);

		public void onCancle(View view);
	}
}
