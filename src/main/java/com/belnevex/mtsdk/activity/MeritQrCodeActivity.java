/*
 * Shows a web page given by the launching intent's "url" extra, with a title and an amount label
 * filled from the "title" and "money" extras, and closes at once when no URL is given. The WebView
 * stays hidden behind a progress bar until PageClient reports that the page has finished loading.
 * The page is then made transparent and shown. A later intent sent to the same instance reloads
 * the view with its new URL, and both buttons just close the screen. onDestroy destroys the
 * WebView and clears its field, so code that runs later must check it for null.
 */
package com.belnevex.mtsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevex.mtsdk.requests.NetWorkConst;

public class MeritQrCodeActivity extends Activity implements View.OnClickListener {
    /**
     * Hidden while the first page loads and shown only from PageClient.onPageFinished; null after
     * onDestroy.
     */
    public WebView webView;
    public WebSettings webSettings = null;
    public ProgressBar pbLoading;
    public TextView tvTitle,tvName;
    public TextView cancelView;
    public Button btnOk;

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this,"meirt_activity_qrcode"));
        webView = (WebView)findViewById(ResourceUtil.getId(this,"wvView"));
        tvTitle = (TextView) findViewById(ResourceUtil.getId(this,"tvTitle"));
        tvName = (TextView) findViewById(ResourceUtil.getId(this,"tvName"));
        // Stays invisible until onPageFinished, so the user sees the spinner instead of a
        // half-drawn page.
        webView.setVisibility(View.INVISIBLE);
        cancelView = (TextView)findViewById(ResourceUtil.getId(this,"tv_cancel"));
        cancelView.setOnClickListener(this);
        btnOk = (Button)findViewById(ResourceUtil.getId(this,"btnOk"));
        btnOk.setOnClickListener(this);
        pbLoading = (ProgressBar) findViewById(ResourceUtil.getId(this, "pbLoading"));
        /**
         * 接收到其他数据
         */
        String url = getIntent().getStringExtra("url");
        // An empty or missing "money" or "title" extra leaves the layout's own text in place.
        String nameStr = getIntent().getStringExtra("money");
        String titleStr = getIntent().getStringExtra("title");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // JavaScript must be on both for the page itself and for the transparency script injected
        // after loading.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        // Wide viewport plus overview mode zoom the page out to the view's width, and all zooming
        // by the user is turned off.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        // The hardware layer and a background cleared three ways (colour, resource, drawable alpha
        // 0) let the activity's layout show through behind the page.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getBackground().setAlpha(0);
        webView.setWebViewClient(new PageClient());
        // tvName is null-checked but tvTitle is not, so the layout must always contain tvTitle.
        if (!TextUtils.isEmpty(nameStr) && tvName != null) {
            tvName.setText(nameStr);
        }
        if(!TextUtils.isEmpty(titleStr)){
            tvTitle.setText(titleStr);
        }
        Log.e(NetWorkConst.EYUTAG,""+url);
        // With no URL there is nothing to show, so the activity finishes instead of leaving an
        // empty frame.
        if (!TextUtils.isEmpty(url)) {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name on every click, and both the cancel text and the OK
        // button simply finish the activity.
        if(v.getId() == ResourceUtil.getId(this,"tv_cancel")){
            //取消
            this.finish();
        }else if(v.getId() == ResourceUtil.getId(this,"btnOk")){
            this.finish();
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
            // Any certificate error aborts the load instead of going on with it.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // evaluateJavascript exists only from KitKat (API 19), so older devices skip the
            // script and keep the page's own background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The script adds a style that gives html a fully transparent white background and
                // a viewport meta tag sizing the page to the device width at scale 1.0.
                String transparentPageJs="(function() {  var style = document.createElement('style');  style.type = 'text/css';  style.innerHTML = 'html { background: rgba(255, 255, 255, 0.0); }';  document.head.appendChild(style);  var meta = document.createElement('meta');  meta.name = \"viewport\";  meta.content = 'width=device-width, initial-scale=1.0';  document.getElementsByTagName('head')[0].appendChild(meta);})()";
                view.evaluateJavascript(transparentPageJs, null);
            }
            // Runs on every API level, so the page is shown and the spinner hidden even when the
            // script was skipped.
            getWebView(MeritQrCodeActivity.this).setVisibility(View.VISIBLE);
            if (getProgressBar(MeritQrCodeActivity.this) != null) {
                getProgressBar(MeritQrCodeActivity.this).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Static accessors let the inner PageClient reach the activity's views.
     */
    public static WebView getWebView(MeritQrCodeActivity activity) {
        return activity.webView;
    }

    public static ProgressBar getProgressBar(MeritQrCodeActivity activity) {
        return activity.pbLoading;
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * Reuses the existing WebView for the new intent's URL; the spinner comes back and is hidden
     * again by onPageFinished, and any exception here closes the screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
            String url = intent.getStringExtra("url");
            if (webView != null) {
                webView.loadUrl(url);
            }
        }catch (Exception e) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllViews detaches children before destroy frees the WebView, and setting the field
        // to null makes the checks in onNewIntent skip it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
