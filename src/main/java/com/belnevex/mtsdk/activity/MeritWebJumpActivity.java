/*
 * Hosts a web page given by the intent's "url" extra, with a back button that closes the screen,
 * and finishes at once when no URL is given. The page can call into the app through two JavaScript
 * bridges, registered as custom and kf_center. Download links are passed to the system as view
 * intents. The WebView stays hidden while ChromeClient feeds load progress into the progress bar
 * and is shown when progress reaches 100. New intents reload the same view, and onDestroy destroys
 * it and clears the field.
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
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belnevex.mtsdk.adapter.QqJsBridge;
import com.belnevex.mtsdk.adapter.WebJumpJsBridge;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class MeritWebJumpActivity extends Activity implements View.OnClickListener {
    public WebView webView;
    public WebSettings webSettings = null;
    public ProgressBar pbLoading;
    public ImageView backButton;

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_web_jump"));
        webView = (WebView) findViewById(ResourceUtil.getId(this, "myEyuWebView"));
        // Stays hidden until ChromeClient sees progress 100.
        webView.setVisibility(View.INVISIBLE);
        backButton = (ImageView) findViewById(ResourceUtil.getId(this, "eyu_iv_back"));
        pbLoading = (ProgressBar) findViewById(ResourceUtil.getId(this, "pbLoading"));
        backButton.setOnClickListener(this);

        //接收到其他数据
        String url = getIntent().getStringExtra("url");

        webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        // Overview mode is off here, so the wide viewport is honoured without zooming the page out
        // to fit the view's width.
        webSettings.setLoadWithOverviewMode(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new ChromeClient());
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new SslClient());
        webView.setDownloadListener(new DownloadHandler());

        // Pages reach these objects as window.custom and window.kf_center, and each bridge is
        // given this activity.
        webView.addJavascriptInterface(new WebJumpJsBridge(this), "custom");
        webView.addJavascriptInterface(new QqJsBridge(this), "kf_center");

        Log.e(NetWorkConst.EYUTAG, "" + url);
        if (!TextUtils.isEmpty(url)) {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
        } else {
            this.finish();
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only defers to the default handling, so the page title is never shown.
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (getProgressBar(MeritWebJumpActivity.this) != null) {
                // Progress from 0 to 100 drives the bar directly; for example, 40 only moves the
                // bar, while 100 shows the page and hides the bar.
                getProgressBar(MeritWebJumpActivity.this).setProgress(newProgress);
            }
            if (newProgress == 100) {
                getWebView(MeritWebJumpActivity.this).setVisibility(View.VISIBLE);
                if (getProgressBar(MeritWebJumpActivity.this) != null) {
                    getProgressBar(MeritWebJumpActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            try {
                // Any download is sent to whichever app handles ACTION_VIEW for its URL; if none
                // can, startActivity throws and the failure is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Log.e(NetWorkConst.EYUTAG, "onDownloadStart  " + e.getMessage());
            }
        }
    }

    /**
     * Static accessors let the inner ChromeClient reach the activity's views.
     */
    public static ProgressBar getProgressBar(MeritWebJumpActivity activity) {
        return activity.pbLoading;
    }

    public static WebView getWebView(MeritWebJumpActivity activity) {
        return activity.webView;
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it just finishes the activity.
        if (v.getId() == ResourceUtil.getId(this, "eyu_iv_back")) {
            this.finish();
        }
    }

    private class SslClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
            // Any certificate error aborts the load instead of going on with it.
            handler.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reuses the existing WebView for the new intent's URL; the bar is shown again and hidden by
     * ChromeClient at 100, and any exception closes the screen.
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
        } catch (Exception e) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllViews detaches children before destroy frees the WebView, and setting the field
        // to null makes the check in onNewIntent skip it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
