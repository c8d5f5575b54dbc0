/*
 * Shows a payment page in a WebView and hands off to an external app when the page navigates to or
 * loads a URL starting with weixinScheme or alipayScheme. onCreate reads the "url" and "orderId"
 * extras, configures the WebView, loads the page and shows a CoreUtil loading indicator, keeping
 * the WebView invisible until a resource loads. After a successful hand-off, a task posted 2000 ms
 * later runs checkOrder, which starts CheckOrderTimer for a non-empty orderId and closes the page.
 * A failed hand-off starts StableForegroundTimer, shows a toast and closes, while other
 * navigations are reloaded with a Referer header derived from mUrl.
 */
package com.belnevex.mtsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.CheckOrderTimer;
import com.belnevex.mtsdk.sdk.util.CoreUtil;
import com.belnevex.mtsdk.sdk.util.StableForegroundTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理正常流程跳转
 * */
public class MeritWebPayActivity extends Activity {

	public WebView webView;
	public WebSettings webSettings = null;
	/**
	 * Taken from the "url" extra; besides being the first page loaded, it decides the Referer
	 * header sent for later navigations.
	 */
	public String mUrl;
	/**
	 * Taken from the "orderId" extra; when null or empty, checkOrder closes the page without
	 * starting CheckOrderTimer.
	 */
	public String orderId;
	/**
	 * Creation time in whole seconds, compared against the current time in onBackPressed.
	 */
	public long startTime;
	
	/**
	 * Set by the first resource load that matches neither scheme, so only that one resource is
	 * reloaded with a Referer header.
	 */
	public boolean referred = false;
	@Override
	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved by name at runtime through ResourceUtil, which yields 0
		// for a missing name.
		setContentView(ResourceUtil.getLayoutId(this, "merit_activity_web_pay"));

		webView = (WebView)findViewById(ResourceUtil.getId(this, "myEyuWebView"));
		// Stays hidden until HideLoadingTask runs from onLoadResource.
		webView.setVisibility(View.INVISIBLE);
		// get intent
		Intent intent = getIntent();
		// get url
		mUrl = intent.getStringExtra("url");
		orderId = intent.getStringExtra("orderId");

		// get settings
		webSettings = webView.getSettings();
		// --- set --
		// 是否允许加载本地文件
		webSettings.setAllowFileAccess(false);
		// 是否开启JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 不可缩放
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(false); // 不支持缩放
		webSettings.setLoadWithOverviewMode(true); // 设置是否使用概述模式加载页面

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// --------------------------  add / check --------------------------
		webView.addJavascriptInterface(this, "account");

		Log.e(NetWorkConst.EYUTAG, mUrl);

		// load url
		webView.loadUrl(mUrl);

		// set client
		webView.setWebViewClient(new PayWebViewClient());
		// Stored in seconds to match the division in onBackPressed.
		startTime = System.currentTimeMillis() / 1000;
		
		CoreUtil.showLoading(this);
		
		Log.i("MeritWebPayActivity", "oncreate:" + orderId);
	}
	
	/**
	 * Counts onResume calls: the first follows onCreate, so the second means the activity came
	 * back to the foreground, as after an external app started here returns, and the page closes.
	 */
	public int resumeCount = 0;
	
	@Override
	public void onResume() {
		super.onResume();
		resumeCount++;
		if(resumeCount == 2) {
			finish();
		}
	}
	
	public class PayWebViewClient extends WebViewClient {
		public final MeritWebPayActivity activity = MeritWebPayActivity.this;

		@Override//重定向本页面
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e(NetWorkConst.EYUTAG, "=====>>>>>重载<<<<=====" + url);
			if(url.startsWith(weixinScheme)) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					// When no installed app handles the URI, startActivity throws
					// ActivityNotFoundException, which the catch branch turns into a toast and
					// finish.
					startActivity(intent);
					// getWebView is null after onDestroy, in which case no order check is
					// scheduled.
					if(getWebView() != null) {
						Log.e(NetWorkConst.EYUTAG, "=====>>>>>webView.postDelayed<<<<=====" + url);
						getWebView().postDelayed(new WechatRedirectCheckTask(), 2000L);
					}
					
				} catch (Exception e) {
					StableForegroundTimer.getInstance().startTimer(true);
					Log.e(NetWorkConst.EYUTAG, weixinScheme + e.getMessage());
					MeritTool.toast(MeritWebPayActivity.this, "微信未安装", false);
					MeritWebPayActivity.this.finish();
				}
				return true;
			}else if(url.startsWith(alipayScheme)) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					startActivity(intent);
					if(getWebView() != null) {
						getWebView().postDelayed(new AlipayRedirectCheckTask(), 2000L);
					}
				} catch (Exception e) {
					StableForegroundTimer.getInstance().startTimer(true);
					Log.e(NetWorkConst.EYUTAG, alipayScheme + e.getMessage());
					MeritTool.toast(MeritWebPayActivity.this, "支付宝未安装", false);
					MeritWebPayActivity.this.finish();
				}
				return true;
			}else {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				// A starting URL under tenpayHost sends NetHostConst.PAY_URL as Referer; any other
				// starting URL, including a null mUrl, is sent as its own Referer.
				if(getUrl() != null && getUrl().startsWith(tenpayHost)) {
					extraHeaders.put("Referer", NetHostConst.PAY_URL);
				}else {
					extraHeaders.put("Referer", getUrl());
				}
				view.loadUrl(url, extraHeaders);
				return true;
			}
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			try {
				// Runs on every resource load, each time making the WebView visible; any Throwable
				// from posting is ignored.
				runOnUiThread(new HideLoadingTask());
			} catch (Throwable e) {
			}
			Log.e(NetWorkConst.EYUTAG, "=====>>>>>重载onLoadResource<<<<=====" + url);
			if (url.startsWith(weixinScheme)) {
				Log.e(NetWorkConst.EYUTAG, "=====>>>>>" + weixinScheme + "<<<<=====");
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					// Clears the window background to color 0 (transparent) before the external
					// app is opened.
					getWindow().getDecorView().setBackgroundColor(0);
					startActivity(intent);

					if (getWebView() != null) {
						getWebView().postDelayed(new WechatResourceCheckTask(), 2000L);
					}
				} catch (Exception e) {
					StableForegroundTimer.getInstance().startTimer(true);
					MeritTool.toast(MeritWebPayActivity.this, "微信未安装", false);
					MeritWebPayActivity.this.finish();
				}
			}else if(url.startsWith(alipayScheme)) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					startActivity(intent);
					if(getWebView() != null) {
						getWebView().postDelayed(new AlipayResourceCheckTask(), 2000L);
					}
				} catch (Exception e) {
					StableForegroundTimer.getInstance().startTimer(true);
					MeritTool.toast(MeritWebPayActivity.this, "支付宝未安装", false);
					MeritWebPayActivity.this.finish();
				}
			}else {
				// Only the first non-scheme resource is loaded again as a page with a Referer
				// header; later ones pass straight to super.
				if(!isReferred()) {
					referred = true;
					Log.e(NetWorkConst.EYUTAG, "=====>>>>>jia refer<<<<=====");
					Map<String, String> extraHeaders = new HashMap<String, String>();
					if(getUrl() != null && getUrl().startsWith(tenpayHost)) {
						extraHeaders.put("Referer", NetHostConst.PAY_URL);
					}else {
						extraHeaders.put("Referer", getUrl());
					}
					view.loadUrl(url, extraHeaders);
				}
			}
			
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}
	}

	
	/**
	 * These prefixes are built once per instance by removing underscores and are matched with
	 * startsWith.
	 */
	public final String weixinScheme = "w_e_i_x_i_n://w_a_p/p_a_y?".replace("_", "");
	public final String alipayScheme = "a_l_i_p_a_y_s://".replace("_", "");
	public final String tenpayHost = "https://w_x.t_e_n_p_a_y.com/".replace("_", "");
	
	private WebView getWebView() {
		return webView;
	}
	
	private boolean isReferred() {
		return referred;
	}
	
	private String getUrl() {
		return mUrl;
	}

	/**
	 * All four check tasks behave identically: each only calls checkOrder, which also closes the
	 * page.
	 */
	private class WechatResourceCheckTask implements Runnable {

		@Override
		public void run() {
			checkOrder();
		}
	}
	
	private class AlipayResourceCheckTask implements Runnable {

		@Override
		public void run() {
			checkOrder();
		}
	}
	
	private class WechatRedirectCheckTask implements Runnable {

		@Override
		public void run() {
			checkOrder();
		}
	}
	
	private class AlipayRedirectCheckTask implements Runnable {

		@Override
		public void run() {
			checkOrder();
		}
	}
	
	/**
	 * Makes the WebView visible; the CoreUtil loading indicator is dismissed only in finish and
	 * onDestroy.
	 */
	private class HideLoadingTask implements Runnable{

		@Override
		public void run() {
			webView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Page script can call this through the "account" interface, but its body is empty, so calls
	 * have no effect.
	 */
	@JavascriptInterface
	public void handleWebviewCompeletedTask(final String data, String functionFlag){
	}
	
	@Override
	public void finish() {
		super.finish();
		// Dismisses the loading indicator on every exit path, since each hand-off or failure
		// branch calls finish.
		CoreUtil.hideLoading(this);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(webView != null){
			webView.destroy();
			// Nulling the field makes getWebView return null, so later callbacks skip postDelayed.
			webView = null;
		}
		CoreUtil.hideLoading(this);
	}
	
	
	public void checkOrder(){
		if(TextUtils.isEmpty(orderId)) {
			
		}else {
			Log.i("PayActivitys", "checkOrder");
			CheckOrderTimer.getInstance().startTimer(orderId);
		}
		// Closes the page whether or not an order check was started.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis() / 1000;
		// Back presses within the first 4 seconds are ignored: with startTime 100, a press at 103
		// gives 3 and does nothing, while one at 104 gives 4, starts StableForegroundTimer and
		// goes back.
		if(now - startTime < 4) {
			
		}else {
			Log.i("PayActivitys", "onBackPressed");
			StableForegroundTimer.getInstance().startTimer(true);
			super.onBackPressed();
		}
	}
}
