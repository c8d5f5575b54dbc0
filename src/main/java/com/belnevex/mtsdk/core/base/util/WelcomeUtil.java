/*
 * Puts full-screen overlays on an activity's decor view. One method shows a welcome image chosen
 * by orientation for a given number of milliseconds, then removes it. The other inflates an auth
 * tip layout tagged merit_activity_auth_tip, which stays until delViewToDocorView finds it by that
 * tag and removes it. Both use an AlphaAnimation from 1.0 to 1.0, which changes nothing visible
 * and serves only as a timer.
 */
package com.belnevex.mtsdk.core.base.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class WelcomeUtil {

    /**
     * 显示欢迎界面
     */
    public static void addViewToDocorView(final Activity activity, int millis) {

        int orientation = activity.getResources().getConfiguration().orientation;

        // Stays 0 when the orientation is neither landscape nor portrait or the drawable is
        // missing, and then no image is shown.
        int resId = 0;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resId = activity.getResources().getIdentifier("eyuwelcomel", "drawable", activity.getPackageName());
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            resId = activity.getResources().getIdentifier("eyuwelcomep", "drawable", activity.getPackageName());
        }

        if (resId == 0) {
            return;
        }

        final ImageView mImageView = new ImageView(activity.getApplicationContext());
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // MATCH_PARENT on both axes, so the image fills the decor view.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(lp);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY); //设置ImageView 的 ScaleType

        // The drawable is set as the background, which stretches to the view bounds; FIT_XY
        // affects only a source image.
        mImageView.setBackgroundResource(resId);//为ImageView设置要显示的图片
        rootView.addView(mImageView);
        final AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        // With millis 2000, the image stays on screen for about two seconds before onAnimationEnd
        // removes it.
        aa.setDuration(millis);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.clearAnimation();
                // Removing the image from the root here is what ends the welcome screen.
                rootView.removeView(mImageView);
            }
        });
        mImageView.startAnimation(aa);

    }

    public static void delViewToDocorView(final Activity activity) {
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // findViewWithTag returns one match, so each call removes one tip; a tip added twice needs
        // two calls.
        if (null != rootView.findViewWithTag("merit_activity_auth_tip")) {
            Log.i(NetWorkConst.EYUTAG, "finded merit_activity_auth_tip");
            rootView.removeView(rootView.findViewWithTag("merit_activity_auth_tip"));
        } else {
            Log.i(NetWorkConst.EYUTAG, "no find merit_activity_auth_tip");
        }
    }


    public static void addViewToDocorView(final Activity activity) {


        LayoutInflater inflate = activity.getLayoutInflater();
        ViewGroup tipView = (ViewGroup) inflate.inflate(ResourceUtil.getLayoutId(activity, "merit_activity_auth_tip"), null);
        // This tag is how delViewToDocorView finds the view again.
        tipView.setTag("merit_activity_auth_tip");

        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(lp);

        rootView.addView(tipView);
        final AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(3000L);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike the welcome image, the tip is not removed after the three seconds; it
                // stays until delViewToDocorView removes it.
                rootView.clearAnimation();
            }
        });
        tipView.startAnimation(aa);

    }
}
