/*
 * Runs a relogin screen with a spinning loading image and, when a user id is stored, that id
 * followed by a progress message. On creation it blanks the uid and role fields cached in
 * SdkManager. It then schedules a ReLoginTimeoutTask on a main-thread handler to run 1.5 seconds
 * later and wires the login button to a ReLoginClickListener. Static accessors give these helper
 * classes the handler, the pending runnable and login(), which hands the activity to
 * GameSDKApi.inSideLogin with a ReLoginApiCallback. The spinner runs from onCreate until onDestroy
 * ends it.
 */
package com.belnevex.mtsdk.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.adapter.ReLoginApiCallback;
import com.belnevex.mtsdk.adapter.ReLoginClickListener;
import com.belnevex.mtsdk.adapter.ReLoginTimeoutTask;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;

@SuppressLint("NewApi")
public class MeritReLoginActivity extends MeritBaseSupportActivity {

    public MeritBoolCallback loginCallback;
    public Button eyu_login_btnLogin;
    public boolean reloginPending = false;

    /**
     * Bound to the main looper, so the delayed task always runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the task scheduled in prepareRelogin, so the same instance can be fetched later
     * through getLoginRunnable.
     */
    public Runnable loginRunnable;

    public TextView eyu_login_accountname_textview;
    public ImageView loadingImage;
    public ObjectAnimator rotateAnimator;

    /**
     * Set to true when prepareRelogin starts the flow.
     */
    public boolean loginInProgress;

    public static Handler getHandler(MeritReLoginActivity activity) {
        return activity.mHandler;
    }

    public static Runnable getLoginRunnable(MeritReLoginActivity activity) {
        return activity.loginRunnable;
    }

    public static void startLogin(MeritReLoginActivity activity) {
        activity.login();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_re_login"));
        eyu_login_btnLogin = (Button) findViewById(ResourceUtil.getId(this, "eyu_login_btnLogin"));
        eyu_login_accountname_textview = (TextView) findViewById(ResourceUtil.getId(this,"eyu_login_accountname_textview"));

        loadingImage = (ImageView) findViewById(ResourceUtil.getId(this,"iv_loading"));
        // Started before the relogin flow, so the image is already turning while the delayed task
        // waits.
        startAnimation();

        eyu_login_btnLogin.setOnClickListener(new ReLoginClickListener(this));

        prepareRelogin();
    }

    public void prepareRelogin() {

        Log.e(NetWorkConst.EYUTAG, "第一次触发----");

        loginInProgress = true;
        Log.i(NetWorkConst.EYUTAG, "进入relogin界面");

        loginRunnable = new ReLoginTimeoutTask(this);
        // The task runs 1500 ms later, the same time the spinner takes for one full turn.
        mHandler.postDelayed(loginRunnable, 1500);

        // SPUtils returns an empty string for a missing key, so the label changes only when an id
        // was saved; for example, a stored id abc shows abc followed by the message.
        if (!SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID).equals("")) {
            eyu_login_accountname_textview.setText(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID) + "正在登陆...");
        }


        //置空本地游戏参数
        SdkManager.getInstance().uid = "";
        // uid, roleId and roleName are all blanked, so no game identity from the previous session
        // is carried into the new login.
        SdkManager.getInstance().roleId = "";
        SdkManager.getInstance().roleName = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endlessly repeating animator, which would otherwise keep running after the
        // screen is gone.
        stopAnimation();
    }

	/**
	 * Keyframes at fractions 0, 0.5 and 1 map to 0°, 180° and 360°, so with the linear
	 * interpolator the image turns one full circle every 1500 ms at an even speed and repeats
	 * forever.
	 */
	public void startAnimation() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // 设置旋转一次的动画
        PropertyValuesHolder holderRotate = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.5f, 180f),
                Keyframe.ofFloat(1f, 360f));
        rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingImage, holderRotate);
        // 旋转动画永久执行
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.start();
    }

    public void stopAnimation() {
	    // The null check covers the case where onCreate failed before startAnimation created the
	    // animator.
	    if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    /**
     * Hands this activity and a callback bound to it to the SDK's internal login; the outcome is
     * handled by ReLoginApiCallback.
     */
    public final void login() {
        GameSDKApi.inSideLogin(MeritReLoginActivity.this, new ReLoginApiCallback(this));

    }

}
