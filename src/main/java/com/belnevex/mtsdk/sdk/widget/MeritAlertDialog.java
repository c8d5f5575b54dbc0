/*
 * A loading dialog whose image turns one full circle every 1.5 seconds, without end, while the
 * dialog is shown. show starts the rotation, and stopAnimation ends it. The layout, the image view
 * and the style are looked up by name through ResourceUtil, and dismissing the dialog is handed to
 * an AlertDismissListener.
 */
package com.belnevex.mtsdk.sdk.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.dialog.AlertDismissListener;

@SuppressLint("NewApi")
public class MeritAlertDialog extends AlertDialog {

    public String mMessage;
    public ImageView loadingView;
    public ObjectAnimator rotationAnimator;

    /**
     * cancelable controls both the back key and touch-outside cancelling. When it is false, only
     * code can close the dialog.
     */
    public MeritAlertDialog(Context context, final String msg, boolean cancelable) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        mMessage = msg;
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "merit_alert"));
        loadingView = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_loading"));

        setOnDismissListener(new AlertDismissListener(this));

    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so loadingView exists before the animation
        // targets it.
        super.show();
        startAnimation();
    }

    public void startAnimation() {
        LinearInterpolator lir = new LinearInterpolator();

        // 定义多个关键帧
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        // 0, 180 and 360 degrees with a linear interpolator give constant speed. Because 360 looks
        // the same as 0, each repeat joins the last without a jump.
        Keyframe kf1 = Keyframe.ofFloat(0.5f, 180f);
        Keyframe kf2 = Keyframe.ofFloat(1f, 360f);

        // 创建PropertyValuesHolder来定义动画属性
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe("rotation", kf0, kf1, kf2);

        // 创建ObjectAnimator来应用动画
        rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingView, propertyValuesHolder);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 1500 ms per turn, repeated until stopAnimation ends it.
        rotationAnimator.setDuration(1500);
        rotationAnimator.setInterpolator(lir);
        rotationAnimator.start();
    }

    public void stopAnimation() {
        if (rotationAnimator != null) {
            // end() jumps to the final 360 degrees, which looks the same as the starting position.
            rotationAnimator.end();
        }
    }

}
