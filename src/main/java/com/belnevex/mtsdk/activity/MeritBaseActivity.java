/*
 * Abstract base for plain, non-fragment screens: onCreate removes the title, makes the window full
 * screen, then runs initView, which calls the four abstract hooks in a fixed order. Back presses
 * are logged and not acted on, and startActivity adds slide animations.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belnevex.mtsdk.requests.NetWorkConst;

public abstract class MeritBaseActivity extends Activity {
    public abstract void initParams();

    public abstract void initViews();

    public abstract void setListener();

    public abstract void initData();

    public View findViewById(String name) {
        return super.findViewById(ResourceUtil.getId(this, name));
    }

    /**
     * Runs inside onCreate, so a subclass must set its layout in initParams or initViews before
     * later hooks look up views; final keeps this order fixed.
     */
    public final void initView() {
        initParams();
        initViews();
        setListener();
        initData();
    }

    /**
     * 设置布局文件
     * @param layoutResID 布局资源名
     */
    public void setContentView(String layoutResID) {
        setContentView(ResourceUtil.getLayoutId(this, layoutResID));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window feature and flags are set before initView so they precede any layout;
        // requestWindowFeature fails once content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and false is returned for every key, so the Activity's
        // default key handling, including back-key tracking, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(NetWorkConst.EYUTAG, "当前不允许退出");
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_right_in")
                , ResourceUtil.getAnimId(this, "eyu_left_out"));
    }

    /**
     * Calls super.startActivity directly, so the one-argument override's animation is not applied;
     * only "back" gets the reverse slide, and any other value keeps the system default.
     */
    public void startActivity(Intent intent, String animType) {
        super.startActivity(intent);

        if ("back".equals(animType)) {
            overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_left_in")
                    , ResourceUtil.getAnimId(this, "eyu_right_out"));
        }
    }
}
