/*
 * Shows web pages inside a WebView under a title bar, in one of two modes chosen by the "url"
 * extra. With a url it loads that page or HTML string alone and shows the back arrow. Without one
 * it shows a menu whose items are made visible from the JSON in SdkManager.gameFloatStatus, and
 * each item click loads a page built from stored user data. Pages call back through JavaScript
 * bridges, most directly "account", which forwards to handleWebviewCompeletedTask only while
 * pageUrl (set in onPageStarted) starts with a known host. File pickers store a ValueCallback
 * field that onActivityResult fills, using request code 100 for the single-Uri path and 2 for the
 * array path.
 */
package com.belnevex.mtsdk.FAQ;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritADReportActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.adapter.QqJsBridge;
import com.belnevex.mtsdk.adapter.WebJumpJsBridge;
import com.belnevex.mtsdk.browser.FaqHandler;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.browser.FaqLoginCallback;
import com.belnevex.mtsdk.browser.FaqResponseTask;
import com.belnevex.mtsdk.browser.PermissionBridge;
import com.belnevex.mtsdk.browser.StoragePermissionListener;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.plugin.gm.GmManager;
import com.belnevex.mtsdk.sdk.widget.BadgeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * @des 顯示反馈页面
 */
public class MeritFaqActivity extends Activity implements View.OnClickListener {
    public WebView webView;
    public WebSettings webSettings = null;
    /**
     * Request code of the single-Uri chooser started by startFileChooser; the array chooser in
     * FaqChromeClient uses the literal 2, and onActivityResult tells the two apart by these
     * values.
     */
    public final int fileChooserRequestCode = 100;
    /**
     * Built in the constructor on the main looper, so the delayed messages 2 and 3 posted by
     * onClick run on the UI thread; onDestroy removes everything still queued.
     */
    public Handler mHandler;
    public ImageView ivBack;
    public ImageView ivUser;
    public ImageView ivClose;
    public TextView tvTitle;
    public LinearLayout llAccount;
    public LinearLayout llBbs;
    public LinearLayout llGift;
    public LinearLayout llKf;
    public LinearLayout llCoupon;
    public LinearLayout llArticle;
    public LinearLayout llMenu;
    public LinearLayout llShare;
    public TextView tvUid;
    public ImageView ivCopyUid;
    /**
     * Pending single-Uri chooser callback, set by startFileChooser and cleared by onActivityResult
     * once a result Intent arrives.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-Uri callback, set by onShowFileChooser and answered in onActivityResult under
     * request code 2.
     */
    public ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Value of the "actionName" extra; in menu mode it picks which item onCreate clicks on the
     * user's behalf.
     */
    public String actionName;
    public ProgressBar pbLoading;
    /**
     * Listener stored by requestStoragePermission and answered by onRequestPermissionsResult; it
     * must be set before the permission result arrives.
     */
    public MeritBoolCallback permissionCallback;
    /**
     * Created in onCreate only when coupons are available and the coupon item is visible, so it
     * stays null otherwise; "GetAllNotes" hides it.
     */
    public BadgeView redPointBadge;
    /**
     * Counts taps on ivUser; at 12 or more each tap opens MeritADReportActivity. setClickCount
     * lets other classes overwrite it.
     */
    public int clickCount;
    /**
     * Stays empty unless an enabled "share" entry exists in gameFloatStatus; the llShare click
     * loads it as is.
     */
    public String sharePage = "";
    /**
     * Value of the "url" extra; an "http" or "file" prefix makes it a URL, anything else is
     * rendered as HTML text.
     */
    public String mUrl = null;
    /** The page the web view last started, set on the UI thread and read by the page bridge. */
    public volatile String pageUrl = null;
    /**
     * Looked up in onCreate and read by other classes through getRlMenuTop.
     */
    public View rlMenuTop;

    /**
     * The handler is made here, before onCreate, so it exists for any call that arrives during
     * setup; FaqHandler receives this activity.
     */
    public MeritFaqActivity() {
        this.mHandler = new FaqHandler(this, Looper.getMainLooper());
    }

    /**
     * Exposes three bridge objects to page JavaScript as "custom", "kf_center" and "custom1", each
     * holding this activity; onCreate calls it before any page is loaded so the first page can
     * reach them.
     */
    public final void registerJsInterfaces() {
        webView.addJavascriptInterface(new WebJumpJsBridge(this), "custom");
        webView.addJavascriptInterface(new QqJsBridge(this), "kf_center");
        webView.addJavascriptInterface(new PermissionBridge(this), "custom1");

    }

    /***
     * 收到网页事件的消息
     */
    @JavascriptInterface
    public void handleWebviewCompeletedTask(String method, String jsonString) {
        Log.e(NetWorkConst.EYUTAG, "cmd = " + method + " jsonobject = " + jsonString);

        // method must not be null, since equals is called on it; each branch matches one command
        // name exactly and any other name is only logged.
        if (method.equals("closeWebviewPage")) {// 关闭客服
            finish();
        } else if (method.equals("GoToOtherUser")) {//切换账号
            // Logs the user out before closing, so the page never returns to a logged-in state.
            MeritPtImp.getInstance().logout(null, "");
            finish();
        } else if (method.equals("UseReceipts")) {//充值
            try {
                // jsonString must be an object with a "url" field; a parse error, a missing field
                // or no activity able to view the Uri is caught and logged, and nothing opens.
                JSONObject jsonObject = new JSONObject(jsonString);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(jsonObject.getString("url"));
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                Log.e(NetWorkConst.EYUTAG, "UseReceipts " + e.getMessage());
            }
        } else if (method.equals("GetAllNotes")) {//获取所有通知
            // The badge exists only if onCreate created it, so it is checked for null.
            if (redPointBadge != null) {
                redPointBadge.setVisibility(View.GONE);
            }
            // Resetting the shared count means a later onCreate will not create the badge again.
            SdkManager.getInstance().availableCoupons = 0;

        } else if (method.equals("passwordModify")) {//修改密码
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // getString throws when "newPwd" is missing, which the catch absorbs; the other
                // four values are read back from SPUtils, so the stored user is re-saved with only
                // the password changed.
                String newPwd = jsonObject.getString("newPwd");

                MeritUserManager.saveUser(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN), newPwd, SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (method.equals("idCard")) {//实名制
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The object is re-serialized and stored whole; a string that is not a JSON object
                // fails parsing and nothing is stored.
                SPUtils.getInstance().put(NetWorkConst.kEYU_IDCARD, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (method.equals("bindMobile")) {//绑定手机号码
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                SPUtils.getInstance().put(NetWorkConst.kEYU_BINDINGINFO, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (method.equals("OpenSpeekDetail")) {// 发言详情
            // Posted to the view's queue, so FaqResponseTask runs on the UI thread after the
            // current work; onCreate sends "\"open\"" here when the url ends in "is_app=1".
            webView.post(new FaqResponseTask(this, jsonString));
        } else if (method.equals("openQyServer")) {// 打开客服
            GmManager.openGm(MeritFaqActivity.this);
        } else {
            Log.e(NetWorkConst.EYUTAG, "当前方法为定义");
        }

    }

    /***
     * 文件选择回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequestCode) {
            if (fileCallback == null) {
                return;
            }
            // result is null when the picker was cancelled or returned no Uri. When data itself is
            // null the callback gets null but the field is kept, so a later result can still reach
            // it.
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            if (data == null) {
                fileCallback.onReceiveValue(null);
            } else {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == 2) {
            if (fileCallbackArray == null) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (data == null) {
                fileCallbackArray.onReceiveValue(null);
            } else {
                // A successful pick without a Uri yields an empty array, while a missing Intent
                // yields null.
                if (result != null) {
                    fileCallbackArray.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallbackArray.onReceiveValue(new Uri[]{});
                }
                fileCallbackArray = null;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name through ResourceUtil at runtime, and each branch compares
        // v's id against one such lookup.
        if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "ivUser")) {
            clickCount = clickCount + 1;
            if (clickCount >= 12) {
                startActivity(new Intent(MeritFaqActivity.this, MeritADReportActivity.class));
            }
            // Only one message 2 stays queued: each tap removes the earlier one and posts a new
            // one due 2000 ms later, so it fires only after taps stop for 2 s.
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessageDelayed(2, 2000);

        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "eyu_iv_close")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "eyu_iv_back")) {
            // Back walks the WebView history first and closes the activity only when there is
            // nothing to go back to.
            if ((webView != null) && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "llAccount")) {
            //已经选中
            if (v.isSelected()) {
                // A click on the item already selected is ignored, so the page is not reloaded.
                return;
            }
            //设置选中状态
            setMenuSelected(llAccount, true);
            setMenuSelected(llBbs, false);
            setMenuSelected(llCoupon, false);
            setMenuSelected(llGift, false);
            setMenuSelected(llKf, false);
            setMenuSelected(llShare, false);
            setMenuSelected(llArticle, false);
            // After the load, message 3 is posted to mHandler with a 1000 ms delay, as in the
            // other branches that load a page.
            webView.loadUrl(MeritTool.getH5url(MeritFaqActivity.this));
            mHandler.sendEmptyMessageDelayed(3, 1000);
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "llBbs")) {
            //已经选中
            if (v.isSelected()) {
                return;
            }
            //设置选中状态
            setMenuSelected(llAccount, false);
            setMenuSelected(llBbs, true);
            setMenuSelected(llCoupon, false);
            setMenuSelected(llGift, false);
            setMenuSelected(llKf, false);
            setMenuSelected(llShare, false);
            setMenuSelected(llArticle, false);
            // The address comes from FaqHelper.getUrl using the stored user id, account and the
            // FaqHelper.bbsUrl base; gift, coupon and article use the same call with their own
            // base.
            webView.loadUrl(FaqHelper.getUrl(MeritFaqActivity.this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqHelper.bbsUrl));
            mHandler.sendEmptyMessageDelayed(3, 1000);
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "llGift")) {
            //已经选中
            if (v.isSelected()) {
                return;
            }
            //设置选中状态
            setMenuSelected(llAccount, false);
            setMenuSelected(llBbs, false);
            setMenuSelected(llCoupon, false);
            setMenuSelected(llGift, true);
            setMenuSelected(llKf, false);
            setMenuSelected(llShare, false);
            setMenuSelected(llArticle, false);
            webView.loadUrl(FaqHelper.getUrl(MeritFaqActivity.this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqHelper.giftUrl));
            mHandler.sendEmptyMessageDelayed(3, 1000);
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "llKf")) {
            //已经选中
            if (v.isSelected()) {
                return;
            }
            //设置选中状态
            setMenuSelected(llAccount, false);
            setMenuSelected(llBbs, false);
            setMenuSelected(llCoupon, false);
            setMenuSelected(llGift, false);
            setMenuSelected(llKf, true);
            setMenuSelected(llShare, false);
            setMenuSelected(llArticle, false);
            // Unlike the other items, llKf loads nothing into the WebView; it marks itself
            // selected and passes a FaqLoginCallback to GmManager.openGmTask.
            GmManager.openGmTask(MeritFaqActivity.this, new FaqLoginCallback(MeritFaqActivity.this));
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "llShare")) {
            //已经选中
            if (v.isSelected()) {
                return;
            }
            //设置选中状态
            setMenuSelected(llAccount, false);
            setMenuSelected(llBbs, false);
            setMenuSelected(llGift, false);
            setMenuSelected(llKf, false);
            setMenuSelected(llCoupon, false);
            setMenuSelected(llShare, true);
            setMenuSelected(llArticle, false);
            // sharePage was checked as non-empty in onCreate before llShare was made visible.
            webView.loadUrl(sharePage);
            mHandler.sendEmptyMessageDelayed(3, 1000);
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "llCoupon")) {
            //已经选中
            if (v.isSelected()) {
                return;
            }
            //设置选中状态
            setMenuSelected(llAccount, false);
            setMenuSelected(llBbs, false);
            setMenuSelected(llGift, false);
            setMenuSelected(llKf, false);
            setMenuSelected(llShare, false);
            setMenuSelected(llCoupon, true);
            setMenuSelected(llArticle, false);
            webView.loadUrl(FaqHelper.getUrl(MeritFaqActivity.this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqHelper.couponUrl));
            mHandler.sendEmptyMessageDelayed(3, 1000);
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "llArticle")) {
            //已经选中
            if (v.isSelected()) {
                return;
            }
            //设置选中状态
            setMenuSelected(llAccount, false);
            setMenuSelected(llBbs, false);
            setMenuSelected(llGift, false);
            setMenuSelected(llKf, false);
            setMenuSelected(llShare, false);
            setMenuSelected(llCoupon, false);
            setMenuSelected(llArticle, true);
            webView.loadUrl(FaqHelper.getUrl(MeritFaqActivity.this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqHelper.cmsUrl));
            mHandler.sendEmptyMessageDelayed(3, 1000);
        } else if (v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "tvUid") || v.getId() == ResourceUtil.getId(MeritFaqActivity.this, "ivCopyUid")) {
            // Copies MeritTool.getUserLoginName; any exception, including a null clipboard
            // service, shows the failure toast instead.
            try {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", MeritTool.getUserLoginName());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                MeritTool.toast(MeritFaqActivity.this, "复制UID成功", false);
            } catch (Exception e) {
                MeritTool.toast(MeritFaqActivity.this, "复制UID失败", false);
            }

        }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and every view below are found by resource name, so a name missing from the
        // resources makes the lookup fail at runtime.
        setContentView(ResourceUtil.getLayoutId(MeritFaqActivity.this, "merit_activity_faq"));
        rlMenuTop = findViewById(ResourceUtil.getId(MeritFaqActivity.this, "rlMenuTop"));
        webView = (WebView) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "myEyuWebView"));
        ivBack = (ImageView) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "eyu_iv_back"));
        ivClose = (ImageView) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "eyu_iv_close"));
        tvTitle = (TextView) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "eyu_center_title"));

        ivCopyUid = (ImageView) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "ivCopyUid"));
        llAccount = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llAccount"));
        llBbs = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llBbs"));
        llGift = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llGift"));
        llKf = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llKf"));
        llCoupon = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llCoupon"));

        llMenu = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llMenu"));
        pbLoading = (ProgressBar) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "pbLoading"));

        tvUid = (TextView) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "tvUid"));
        ivUser = (ImageView) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "ivUser"));
        llGift = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llGift"));
        llKf = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llKf"));
        llShare = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llShare"));
        llArticle = (LinearLayout) findViewById(ResourceUtil.getId(MeritFaqActivity.this, "llArticle"));
        // llShare is not given a listener here; that happens only in the "share" branch of the
        // menu setup.
        llAccount.setOnClickListener(this);
        llBbs.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llKf.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llArticle.setOnClickListener(this);

        tvUid.setOnClickListener(this);
        ivCopyUid.setOnClickListener(this);
        tvTitle.setText("");
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        //打开后要展示的菜单项
        actionName = intent.getStringExtra("actionName");
        //获取webView里面的配置设置类
        webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则W你必须设置WebView支持JavaScript，WebView是默认不支持的，通过WebSettings来启用它
        webSettings.setDomStorageEnabled(true);
        // JavaScript is needed for the bridges registered below, and DOM storage for pages that
        // use web storage.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存模式,
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 关闭缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        // 使用软件渲染
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setWebChromeClient(new FaqChromeClient());
        //处理下载
        webView.setDownloadListener(new FaqDownloadListener());

        //新增一个可以调用H5页面方法的接口（H5与Java的交互）
        //"account" acts only for pages of the SDK's own FAQ, user-centre and passport sites; it runs the
        //command on the UI thread, as the activity's own calls do
        registerJsInterfaces();
        // JavaScript calls reach this object on a WebView thread, not the UI thread; pageUrl is
        // therefore volatile, and a null pageUrl (before any page starts) or a page outside the
        // three prefixes makes the call do nothing.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleWebviewCompeletedTask(String method, String jsonString) {
                String url = pageUrl;
                if (url != null && (url.startsWith(NetHostConst.FAQ_URL) || url.startsWith(NetHostConst.SDKH5_URL) || url.startsWith(NetHostConst.PASSPORT_URL))) {
                    runOnUiThread(() -> MeritFaqActivity.this.handleWebviewCompeletedTask(method, jsonString));
                }
            }
        }, "account");
        // This client updates pageUrl, which the "account" bridge checks, so it must stay
        // installed.
        webView.setWebViewClient(new FaqWebViewClient());//回调监听网页

        // The menu starts hidden and is shown only in the no-url branch.
        llMenu.setVisibility(View.GONE);
        //1)如果存在url的处理
        if (!TextUtils.isEmpty(mUrl)) {
            tvTitle.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            Log.e(NetWorkConst.EYUTAG, "faq onCreate : " + mUrl);

            //判断为url地址还是页面内容
            if (mUrl.startsWith("http") || mUrl.startsWith("file")) {
                webView.loadUrl(mUrl);
            } else {
                webView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8", null);
            }

            // A url ending exactly in "is_app=1" triggers the "OpenSpeekDetail" command at once,
            // without waiting for the page.
            if (mUrl.endsWith("is_app=1")) {
                handleWebviewCompeletedTask("OpenSpeekDetail", "\"open\"");
            }
        } else {

            //2.1如果不存在url,隐藏"返回"箭头
            ivBack.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
            //2.2展示菜单
            llMenu.setVisibility(View.VISIBLE);
            if (tvUid != null) {
                tvUid.setText("UID:" + MeritTool.getUserLoginName());
            }
            //6.4 控制一级菜单显示与隐藏
            try {

                // gameFloatStatus is a JSON array of objects with "type" and "enable". For example
                // [{"type":"gift","enable":1},{"type":"bbs","enable":0}] makes only llGift
                // visible; entries without "type" are skipped, and items not listed keep their
                // layout visibility.
                if (!TextUtils.isEmpty(SdkManager.getInstance().gameFloatStatus)) {

                    JSONArray jsonArray = new JSONArray(SdkManager.getInstance().gameFloatStatus);


                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (ParserJsonUtils.hasAndNotNull(jsonObject, "type")) {
                                String type = jsonObject.getString("type");

                                // getInt throws when "enable" is missing; the catch below swallows
                                // it, which also stops processing of the remaining entries.
                                if (jsonObject.getInt("enable") == 1) {//启用
                                    if ("account".equals(type)) {
                                        llAccount.setVisibility(View.VISIBLE);
                                    } else if ("gift".equals(type)) {
                                        llGift.setVisibility(View.VISIBLE);
                                    } else if ("coupon".equals(type)) {
                                        llCoupon.setVisibility(View.VISIBLE);
                                    } else if ("article".equals(type)) {
                                        llArticle.setVisibility(View.VISIBLE);
                                    } else if ("gm".equals(type)) {
                                        llKf.setVisibility(View.VISIBLE);
                                    } else if ("bbs".equals(type)) {
                                        llBbs.setVisibility(View.VISIBLE);
                                    } else if ("share".equals(type)) {
                                        if (llShare != null) {
                                            llShare.setOnClickListener(this);
                                            // Share is shown only when a non-empty KEY_SHARE_PAGE
                                            // value is stored, even if the entry is enabled.
                                            sharePage = SPUtils.getInstance().getString(NetWorkConst.KEY_SHARE_PAGE, "");
                                            if (!TextUtils.isEmpty(sharePage)) {
                                                llShare.setVisibility(View.VISIBLE);
                                            } else {
                                                llShare.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // 优惠券菜单显示小红点
            if (SdkManager.getInstance().availableCoupons > 0 && llCoupon.getVisibility() == View.VISIBLE) {
                redPointBadge = new BadgeView(this, llCoupon);
                redPointBadge.setViewRedPoint(1, false);
            }

            //6.5展示指定的页面
            if ("account".equals(actionName)) {
                llAccount.performClick();

            } else if ("gift".equals(actionName)) {
                llGift.performClick();

            } else if ("msg".equals(actionName)) {

                llBbs.performClick();
            } else if ("gm".equals(actionName)) {

                llKf.performClick();

            } else if ("coupon".equals(actionName)) {

                llCoupon.performClick();
            } else if ("article".equals(actionName)) {

                llArticle.performClick();
            } else if ("bbs".equals(actionName)) {

                llBbs.performClick();
            } else if ("share".equals(actionName)) {

                llShare.performClick();
            }


        }
        tvTitle.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        // Dropping all queued callbacks and messages keeps the delayed messages 2 and 3 from
        // running after the activity is gone.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drives the progress bar and title from page loading, and serves the page's file-input
     * requests.
     */
    class FaqChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The getter is used each time, so a null pbLoading simply skips the update.
            if (getPbLoading(MeritFaqActivity.this) != null) {
                getPbLoading(MeritFaqActivity.this).setProgress(newProgress);
            }
            // Hidden at 100; FaqWebViewClient.onPageStarted shows it again for the next page.
            if (newProgress == 100) {
                if (getPbLoading(MeritFaqActivity.this) != null) {
                    getPbLoading(MeritFaqActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (getTvTitle(MeritFaqActivity.this) != null) {
                getTvTitle(MeritFaqActivity.this).setText(title);//获取到网页的标题
            }
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            fileCallbackArray = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooserIntent, 2);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            startFileChooser(MeritFaqActivity.this, filePathCallback);
        }
    }


    /***
     * web clicent
     */
    private class FaqWebViewClient extends WebViewClient {

        /**
         * Keeps pageUrl current and shows the progress bar at the start of each page load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set at load start, so the "account" bridge checks against the page now loading
            // rather than the previous one.
            pageUrl = url;
            if (getPbLoading(MeritFaqActivity.this) != null) {
                getPbLoading(MeritFaqActivity.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so that page never shows.
            handler.cancel();//证书错误时停止加载
        }
    }


    /**
     * Downloads are not handled in the app: the url is handed to whatever activity can view it,
     * and failures are only logged.
     */
    private class FaqDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Log.e(NetWorkConst.EYUTAG, "onDownloadStart  " + e.getMessage());
            }
        }
    }

    /**
     * 文件选择回调
     */
    public static void startFileChooser(MeritFaqActivity activity, ValueCallback fileChooserCallback) {
        // Static form of the instance method, so other classes can start the single-Uri chooser
        // through an activity reference.
        activity.startFileChooser(fileChooserCallback);
    }


    /***
     * 文件存储授权回调
     */
    public static void requestStoragePermission(MeritFaqActivity activity, MeritBoolCallback listener) {
        // Static form of requestStoragePermission(MeritBoolCallback), for other classes that hold
        // the activity.
        activity.requestStoragePermission(listener);
    }

    /**
     * 获取sd卡权限，访问相册才能加载图片
     */
    public final void requestStoragePermission(MeritBoolCallback listener) {
        // When permission is already granted the page's openFile(true) is called directly and the
        // listener is not invoked. Otherwise either a rationale dialog handled by
        // StoragePermissionListener appears, or the system request is made and the answer comes
        // back in onRequestPermissionsResult.
        this.permissionCallback = listener;
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this).setMessage("获取相册权限").setPositiveButton("确定", new StoragePermissionListener(this)).show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, NetWorkConst.PERMISSION_CODE_OF_SD);
            }
        } else {
            webView.loadUrl("javascript:openFile(true)");
        }
    }

    /**
     * 文件汇总，只显示图片类型
     */
    public final void startFileChooser(ValueCallback<Uri> fileChooserCallback) {
        // Overwrites any earlier pending callback; the result comes back to onActivityResult under
        // fileChooserRequestCode.
        this.fileCallback = fileChooserCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = Intent.createChooser(i, "File Chooser");
        startActivityForResult(chooser, fileChooserRequestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NetWorkConst.PERMISSION_CODE_OF_SD) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(NetWorkConst.EYUTAG, "读取相册权限已经申请成功");
                // permissionCallback was stored by requestStoragePermission before the request was
                // made.
                permissionCallback.EyuBoolSuccessCallBack(true);
            } else {
                permissionCallback.EyuBoolFailCallBack(false);
                // After a denial, a false rationale flag means the system will no longer prompt,
                // so a toast is shown instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Read album permissions have been banned", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /***
     * 设置子菜单是否选中
     *
     * @param linearLayout 子目录
     * @param isSelect     是否选中
     */
    public final void setMenuSelected(ViewGroup linearLayout, boolean isSelect) {
        // Null is allowed, so menu items missing from the layout are skipped.
        if (linearLayout == null) {
            return;
        }
        linearLayout.setSelected(isSelect);//设置是否选中
        // Only direct TextView children are recolored; text nested deeper keeps its color.
        for (int k = 0; k < linearLayout.getChildCount(); k++) {
            View v = linearLayout.getChildAt(k);
            if ((v instanceof TextView)) {
                if (isSelect) {
                    ((TextView) v).setTextColor(getResources().getColor(ResourceUtil.getColorId(MeritFaqActivity.this, "c_FFFFFF")));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(ResourceUtil.getColorId(MeritFaqActivity.this, "c_000000")));
                }

            }
        }
    }


    /**
     * Static getters and setters give other classes in the package access to this activity's
     * views, handler and url.
     */
    public static WebView getWebView(MeritFaqActivity activity) {
        return activity.webView;
    }

    public static Handler getHandler(MeritFaqActivity activity) {
        return activity.mHandler;
    }

    public static TextView getTvTitle(MeritFaqActivity activity) {
        return activity.tvTitle;
    }

    public static ProgressBar getPbLoading(MeritFaqActivity activity) {
        return activity.pbLoading;
    }

    public static LinearLayout getLlMenu(MeritFaqActivity activity) {
        return activity.llMenu;
    }

    public static View getRlMenuTop(MeritFaqActivity activity) {
        return activity.rlMenuTop;
    }

    public static String getUrl(MeritFaqActivity activity) {
        return activity.mUrl;
    }

    /**
     * Returns the value it wrote, not the previous count.
     */
    public static int setClickCount(MeritFaqActivity activity, int clickCount) {
        activity.clickCount = clickCount;
        return clickCount;
    }
}
