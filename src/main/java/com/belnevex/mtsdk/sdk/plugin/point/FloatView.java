/*
 * Draws a draggable floating logo in the activity's window through WindowManager, with a menu of
 * four entries that open help pages by action name. Touches on the logo move the window; on
 * release the window snaps to the nearer screen edge and a hide countdown restarts. A main-thread
 * handler drives that countdown: after four seconds it fades the window to 70% alpha and closes
 * the menu, and 1.5 seconds later it tucks the logo partly past the edge with an edge-specific
 * image. destroy saves the position to private shared preferences, and the next construction reads
 * it back to pick the side and height. The context must be an Activity, because the window
 * manager, decor view and inflater all come from it.
 */
package com.belnevex.mtsdk.sdk.plugin.point;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.dialog.HomeDialog;
import com.belnevex.mtsdk.sdk.util.DensityUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;
import com.belnevex.mtsdk.sdk.util.PropUtil;

import java.lang.reflect.Field;

public class FloatView extends FrameLayout implements
        View.OnTouchListener {
    public final String TAG = "FloatView";
    public final String FILENAME = "meritFloatView";
    public final String LOCATION_X = "locationX";
    public final String LOCATION_Y = "locationY";
    public final int ACTION_CHANGE_ALHPA = 100;
    public final int ACTION_HIDE_FLOATWINDOW = 101;
    public final int ACTION_ANIM_LEFT = 102;
    public final int ACTION_ANIM_RIGHT = 103;
    /**
     * Last position, static and so shared by every instance. destroy writes both values and init
     * reloads initY from preferences; initX is only the fallback when no x has been saved.
     */
    public static int initX, initY;
    /**
     * Top limit while dragging: ACTION_MOVE keeps the window's y at or below this value. It is set
     * at the end of init, and falls back to 50 pixels when no height can be found.
     */
    public static int mStatusBarHeight;

    public Context mContext;
    /**
     * Set by timerForHide and cleared when the fade runs, so each countdown fades the window only
     * once.
     */
    public boolean mCanHide;
    /**
     * Set on touch down and cleared by the fade step; while it is set, the later tuck-away step
     * does nothing.
     */
    public boolean mTouchAgain = false;
    public int mScreenWidth, mScreenHeight;
    public int mAniType;
    /**
     * Which edge the logo is docked to. It decides the snap target, the menu margins, the logo
     * gravity and the tucked image.
     */
    public boolean mIsRight;
    public FrameLayout mFlFloatLogo;
    public FrameLayout mFlMessage;
    public ImageView mIvFloatLogo;
    public LinearLayout mLlFloatMenu;
    public TextView mTvAccount;
    public TextView mTvFeedback;
    public TextView mTvGifts;
    public TextView mTvNews;

    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mWmParams;
    /**
     * The four menu cells, filled from ids rl1 to rl4 in order; refreshFloatMenu sets their
     * margins.
     */
    public RelativeLayout[] rl = new RelativeLayout[4];
    public LinearLayout llAccount;
    public LinearLayout llGift;
    public LinearLayout llCoupon;
    public LinearLayout llKf;
    public ImageView newsTip;
    public ImageView giftTip;
    public ImageView accountTip;
    public ImageView tip;

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the widget layout, finds its views by resource name, wires the listeners and
     * measures the result. As a side effect it adds the hidden full-screen layer to the activity's
     * decor view, so it must run after mContext is set.
     */
    private View createView(Context context) {
        View v = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "merit_widget_float_view"),
                null);
        for (int i = 0; i < 4; i++) {
            rl[i] = v.findViewById(ResourceUtil.getId(
                    context, "rl" + (i + 1)));
        }

        mFlFloatLogo = v.findViewById(ResourceUtil.getId(context,
                "eyu_float_view"));


        // 在 DecorView 上添加全屏图层，默认隐藏
        LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
        mFlMessage = (FrameLayout) layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "merit_widget_hide_float_view"), null);
        mFlMessage.setTag("mFlMessage");

        ViewGroup decorView = (ViewGroup) ((Activity) mContext)
                .getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mFlMessage.setLayoutParams(layoutParams);
        // removeFloatView takes this layer off the decor view again, with the floating window.
        decorView.addView(mFlMessage);
        mFlMessage.setVisibility(View.GONE);

        mIvFloatLogo = v.findViewById(ResourceUtil.getId(context,
                "eyu_float_view_icon_imageView"));
        mLlFloatMenu = v.findViewById(ResourceUtil.getId(
                context, "ll_menu"));

        newsTip = v.findViewById(ResourceUtil.getId(context, "tip_news"));
        giftTip = v.findViewById(ResourceUtil.getId(context, "tip_gifts"));
        accountTip = v.findViewById(ResourceUtil.getId(context, "tip_account"));

        tip = v.findViewById(ResourceUtil.getId(context, "tip_frame"));

        mTvAccount = v.findViewById(ResourceUtil.getId(context,
                "tv_account"));
        llAccount = v.findViewById(ResourceUtil.getId(context, "llAccount"));

        mTvFeedback = v.findViewById(ResourceUtil.getId(context,
                "tv_feedback"));
        llKf = v.findViewById(ResourceUtil.getId(context, "llKf"));

        llGift = v.findViewById(ResourceUtil.getId(context, "llGift"));
        mTvGifts = v.findViewById(ResourceUtil.getId(context,
                "tv_gifts"));

        llCoupon = v.findViewById(ResourceUtil.getId(context, "llCoupon"));
        mTvNews = v.findViewById(ResourceUtil.getId(context,
                "tv_news"));
        FloatClick click = new FloatClick();
        llCoupon.setOnClickListener(click);
        llGift.setOnClickListener(click);
        llKf.setOnClickListener(click);
        llAccount.setOnClickListener(click);
        // The logo has both a touch and a click listener. onTouch always returns false, so the
        // click still fires when a touch ends, and the click handler reads mDraging to ignore a
        // click that ends a drag.
        mIvFloatLogo.setOnTouchListener(this);
        mIvFloatLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the left edge this puts the tip back at a 40-pixel margin with right gravity,
                // undoing the offset the tuck-away step gives it.
                if (!mIsRight) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tip.getLayoutParams();
                    layoutParams.setMargins(40, 0, 0, 0);
                    layoutParams.gravity = Gravity.RIGHT;
                    tip.setLayoutParams(layoutParams);
                }
                // A click that isn't a drag closes an open menu; when the menu is closed, it opens
                // the home dialog.
                if (!mDraging) {
                    if (isMenuVisiable()) {
                        setMenuVisiable(false);
                    } else {
                        new HomeDialog(mContext).show();
                    }
                }
                // Recorded so the next move knows whether the menu was open.
                mFloatMenuVisibility = isMenuVisiable();


            }
        });

        tip.setVisibility(GONE);

        // Measures with unspecified specs, so the content has its natural size before it is added.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return v;
    }

    /**
     * Reads an int from the private meritFloatView preferences; a missing key and any failure both
     * yield defaultValue.
     */
    private int getSetting(String key, int defaultValue) {
        try {
            SharedPreferences sharedPreferences = mContext
                    .getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            return sharedPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name first. If that gives no id, it
     * reads the id by reflection on the internal dimen class. Returns -1 when both fail, and init
     * then replaces that with 50.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Reads the screen size, builds window params anchored at the top left, and restores the side
     * and height from saved settings. It then adds the inflated content to this view and this view
     * to the window, and only then starts the countdown and sets up the menu.
     */
    private void init(Context context) {
        mContext = context;
        // The cast needs an Activity context; any other context throws ClassCastException here.
        mWindowManager = ((Activity) mContext).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        //取得窗口属性
        mWmParams = new WindowManager.LayoutParams();

        //设置图片格式，效果为背景透明
        mWmParams.format = PixelFormat.RGBA_8888;

        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        //调整悬浮窗显示的停靠位置为左侧置顶
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The height is read again from the display's getHeight, which replaces the metrics value
        // taken above.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // A saved y wins. Otherwise the default is the screen height times PropUtil's fraction:
        // for example, 0.3 on a 2000-pixel screen gives 600.
        FloatView.initY = getSetting(LOCATION_Y, (int) (mScreenHeight * PropUtil.getFloatY(mContext)));

        // The side comes from the saved x. On a 1080-pixel-wide screen, a saved x of 700 is past
        // 540, so the logo docks right. With no saved x the default is initX, which stays 0 until
        // a destroy sets it.
        mIsRight = getSetting(LOCATION_X, initX) > mScreenWidth / 2;

        // 以屏幕左上角为原点，设置x、y初始值
        mWmParams.x = mIsRight ? mScreenWidth : 0;
        // A y of 0 counts as unset, and the window is centred vertically instead.
        mWmParams.y = initY == 0 ? mScreenHeight / 2 : initY;

        // 设置悬浮窗口长度、宽度
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        addView(createView(context));
        // If adding to the window fails, the error is only printed and the rest of setup still
        // runs.
        try {
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The countdown starts first, then the menu layout follows the restored side, and the menu
        // starts closed.
        timerForHide();
        refreshFloatMenu(mIsRight);
        setMenuVisiable(false);

        mStatusBarHeight = getStatusBarHeight();

        mStatusBarHeight = mStatusBarHeight == -1 ? 50 : mStatusBarHeight;
    }

    /**
     * Returns false before the menu view exists.
     */
    private boolean isMenuVisiable() {
        if (mLlFloatMenu == null) return false;
        return mLlFloatMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * 根据 浮点在屏幕的左边还是右边刷新 menu布局
     *
     * @param isRight 是否在右侧
     */
    private void refreshFloatMenu(boolean isRight) {
        // Cells are 4 dp apart, and the cell at the docked edge gets 40 dp instead. At density 3
        // these are 12 and 120 pixels.
        int cellMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4,
                mContext.getResources().getDisplayMetrics());

        int edgeMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40,
                mContext.getResources().getDisplayMetrics());

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
        mFlFloatLogo.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
        mIvFloatLogo.setLayoutParams(logoLayoutParams);
        // Resets the logo margins to zero, undoing the negative margin the tuck-away step sets.
        logoLayoutParams.setMargins(0, 0, 0, 0);
        //menu布局处理
        for (int i = 0; i < rl.length; i++) {
            // Each cell first goes back to 4 dp on both sides, so the 40 dp edge margin from the
            // old side is cleared when the side changes.
            LinearLayout.LayoutParams cellLayoutParams = (LinearLayout.LayoutParams) rl[i].getLayoutParams();
            cellLayoutParams.rightMargin = cellMargin;
            cellLayoutParams.leftMargin = cellMargin;
            if (isRight && i == (rl.length - 1)) {
                cellLayoutParams.rightMargin = edgeMargin;
            }
            if (!isRight && i == 0) {
                cellLayoutParams.leftMargin = edgeMargin;

            }
            rl[i].setLayoutParams(cellLayoutParams);
        }

        //浮点logo处理
        if (isRight) {
            logoLayoutParams.gravity = Gravity.RIGHT;
            layoutParams.gravity = Gravity.RIGHT;
        } else {
            logoLayoutParams.gravity = Gravity.LEFT;
            layoutParams.gravity = Gravity.LEFT;

        }


    }

    /**
     * Removes the full-screen layer from the decor view, then this view's children, then this view
     * from the window. If clearing the children throws, the window removal is skipped.
     */
    private void removeFloatView() {
        ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).removeView(mFlMessage);
        try {
            this.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            mWindowManager.removeViewImmediate(this);
        } catch (Exception e) {
        }
    }

    /**
     * Opening the menu also hides the tip frame and all three tip badges; closing it leaves the
     * tips as they are.
     */
    private void setMenuVisiable(boolean b) {
        if (mLlFloatMenu == null)
            return;
        if (b) {
            mLlFloatMenu.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
            newsTip.setVisibility(View.GONE);
            giftTip.setVisibility(View.GONE);
            accountTip.setVisibility(View.GONE);

        } else {
            mLlFloatMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Set once a move passes the threshold and cleared on the next touch down.
     */
    public boolean mDraging;
    //当前浮点菜单位置
    public boolean mCurGriRight = false;
    //记录菜单是否可见
    public boolean mFloatMenuVisibility = false;
    /**
     * Checked by onTouch and startAni, which do nothing while it is true; the tuck-away step sets
     * it and clears it again.
     */
    public boolean isRunning = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MeritCLog.showLogD(TAG, "starAni ontouch isRunning = " + isRunning);
        if (isRunning) return false;
        mTimerHandler.removeMessages(ACTION_CHANGE_ALHPA);
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MeritCLog.showLogD(TAG, "starAni ACTION_DOWN");
                mTouchAgain = true;
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();


                // A touch restores the full logo image and full opacity that the fade and
                // tuck-away steps changed.
                mIvFloatLogo.setImageResource(ResourceUtil
                        .getDrawableId(mContext, "merit_image_float_logo"));
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                mFloatMenuVisibility = isMenuVisiable();
                break;
            case MotionEvent.ACTION_MOVE:
                MeritCLog.showLogD(TAG, "starAni ACTION_MOVE");
                float curX = event.getX();
                float curY = event.getY();

                float differX = Math.abs(mTouchStartX - curX);
                float differY = Math.abs(mTouchStartY - curY);

                // A move counts only when both axes differ by more than 3 pixels from the down
                // point, measured in view coordinates.
                if (differX > 3f && differY > 3f) {
                    mDraging = true;

                    //浮点在屏幕右边 开启气泡才移动 否则保持移动
                    if (mIsRight && mFloatMenuVisibility) {
                        // With the menu open on the right, only a sixth of the offset is
                        // subtracted. A raw x of 900 with an offset of 60 puts the window at 890
                        // instead of 840.
                        mWmParams.x = (int) (x - mTouchStartX/6);
                    } else {
                        mWmParams.x = (int) (x - mTouchStartX);
                    }
                    mWmParams.y = (int) (y - mTouchStartY);
                    // Keeps the window below the status bar: with a height of 75, a computed y of
                    // 20 becomes 75.
                    if (mWmParams.y < mStatusBarHeight) {
                        mWmParams.y = mStatusBarHeight;
                    }
                    mWindowManager.updateViewLayout(this, mWmParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mFlMessage.setVisibility(View.GONE);
                int posX;
                if (mCurGriRight) {
                    posX = mWmParams.x + mLlFloatMenu.getLayoutParams().width;
                } else {
                    posX = mWmParams.x;
                }
                // Snap side: a position at or past the middle docks right. On a 1080-pixel screen,
                // x 540 goes right and 539 goes left.
                int screenCenterXCoordinate = mScreenWidth / 2;
                // 根据位置贴边
                if (posX >= screenCenterXCoordinate) {
                    mAniType = typeRight;
                    mIsRight = true;
                } else if (posX < screenCenterXCoordinate) {
                    mAniType = typeLeft;
                    mIsRight = false;
                }
                refreshFloatMenu(mIsRight);

                // The countdown restarts before the snap is posted; the snap moves x to 0 or to
                // the screen width 5 ms later.
                timerForHide();
                startAni(mAniType);
                // Releasing in the bottom tenth hides the view; on a 2000-pixel screen that is any
                // y above 1800. The y goes back to the saved or default height, and the toast says
                // how to bring the view back.
                if (mWmParams.y > mScreenHeight * 0.9) {
                    int defaultY = (int) (mScreenHeight * PropUtil.getFloatY(mContext));
                    mWmParams.y = getSetting(LOCATION_Y, defaultY);
                    hide();

                    MeritTool.toast(mContext, "浮点已隐藏，如需开启请退出游戏重新登录", true);
                }
                // Clears the offsets so a stale value can't affect the next gesture.
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        return false;
    }

    /**
     * Posts the matching snap message 5 ms later; any type other than typeLeft or typeRight posts
     * nothing.
     */
    private void startAni(int type) {
        if (isRunning) return;
        if (type == typeLeft) {
            mTimerHandler.sendEmptyMessageDelayed(ACTION_ANIM_LEFT, 5);
        } else if (type == typeRight) {
            mTimerHandler.sendEmptyMessageDelayed(ACTION_ANIM_RIGHT, 5);
        }
    }

    /**
     * 设定浮点隐藏倒计时
     */
    private void timerForHide() {
        MeritCLog.showLogD(TAG, "HMTian_set mCanHide->true");
        // Arms the fade and restarts its 4-second delay, so repeated calls push the fade back
        // rather than queueing several.
        mCanHide = true;
        //浮动菜单进入隐藏倒计时
        mTimerHandler.removeMessages(ACTION_CHANGE_ALHPA);
        mTimerHandler.sendEmptyMessageDelayed(
                ACTION_CHANGE_ALHPA, 4000);
    }

    /**
     * Side tags, compared only against each other in onTouch and startAni.
     */
    public final int typeLeft = 10011;
    public final int typeRight = 10012;

    public float mTouchStartX;
    public float mTouchStartY;

    /**
     * Runs on the main looper, so its steps never overlap the touch handler. The fade chains into
     * the tuck-away 1.5 seconds later, and the two snap messages move x to an edge.
     */
    public final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MeritCLog.showLogD(TAG, "anim msg = " + msg.what + "x = " + mWmParams.x);
            switch (msg.what) {
                case ACTION_HIDE_FLOATWINDOW:
                    MeritCLog.showLogD(TAG, "starAni mTouchAgain = " + mTouchAgain);
                    // A touch down since the fade sets mTouchAgain, and that cancels the
                    // tuck-away.
                    if (mTouchAgain) return;
                    isRunning = true;
                    // The margin is negative, so the logo hangs past its docked edge by that
                    // amount.
                    int hiddenMargin = 0 - DensityUtil.dip2px(mContext, 5);
                    MeritCLog.showLogD(TAG, "mIsRight = " + mIsRight);
                    FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
                    mIvFloatLogo.setLayoutParams(logoLayoutParams);
                    if (mIsRight) {
                        logoLayoutParams.setMargins(0, 0, hiddenMargin, 0);
                        logoLayoutParams.gravity = Gravity.RIGHT;

                    } else {
                        logoLayoutParams.setMargins(hiddenMargin, 0, 0, 0);
                        logoLayoutParams.gravity = Gravity.LEFT;
                        //半隐藏时修改气泡位置
                        FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) tip.getLayoutParams();
                        // On the left the tip moves with the logo, 30 pixels right of the negative
                        // margin.
                        tipLayoutParams.setMargins(hiddenMargin + 30, 0, 0, 0);
                        tipLayoutParams.gravity = Gravity.LEFT;
                        tip.setLayoutParams(tipLayoutParams);

                    }
                    if (mIsRight) {
                        mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext, "merit_image_float_right"));
                    } else {
                        mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext, "merit_image_float_left"));
                    }
                    isRunning = false;
                    break;
                case ACTION_CHANGE_ALHPA:
                    // Clearing mTouchAgain here means only a touch down within the next 1.5
                    // seconds stops the tuck-away.
                    mTouchAgain = false;
                    // hide posts this message directly, so it only fades when a countdown has
                    // armed mCanHide.
                    if (mCanHide) {
                        MeritCLog.showLogD(TAG, "HMTian_set mCanHide->false");
                        mCanHide = false;
                        setMenuVisiable(false);

                        mWmParams.alpha = 0.7f;
                        mWindowManager.updateViewLayout(FloatView.this,
                                mWmParams);
                        // Resets the logo margins to zero before the tuck-away sets them negative.
                        refreshFloatMenu(mIsRight);
                        mTimerHandler.sendEmptyMessageDelayed(
                                ACTION_HIDE_FLOATWINDOW, 1500);
                    }
                    break;
                case ACTION_ANIM_LEFT:

                    mWmParams.x = 0;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    break;
                case ACTION_ANIM_RIGHT:
                    mWmParams.x = mScreenWidth;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /*
     *浮点隐藏
     * */
    public void hide() {
        this.setVisibility(GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = ACTION_CHANGE_ALHPA;
        mTimerHandler.sendMessage(message);
    }

    /*
     * 浮点显示
     * */
    public void show() {
        // Acts only when the view is INVISIBLE: it then restores the full logo and opacity and
        // restarts the countdown. In any other state it only logs.
        if (getVisibility() != View.VISIBLE && getVisibility() == View.INVISIBLE) {
            this.setVisibility(View.VISIBLE);
            mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext, "merit_image_float_logo"));
            mWmParams.alpha = 1f;
            mWindowManager.updateViewLayout(this, mWmParams);
            timerForHide();
            MeritCLog.showLogD(TAG, "THMTYPEAPP " + "getVisibility() != View.VISIBLE");
        } else {
            MeritCLog.showLogD(TAG, "THMTYPEAPP " + "getVisibility() == View.GONE");
        }

    }

    /**
     * 切换横竖屏时更新位置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rereads the screen size, so later snaps and the bottom-tenth test use the rotated
        // dimensions.
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        int x = mWmParams.x;
        int y = mWmParams.y;

        // In either orientation a right-docked window moves to the new width, and a left-docked
        // one keeps its x and y.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            default:
                break;
        }

        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Writes through apply, so the value is committed in the background; failures are printed and
     * dropped.
     */
    public void saveSetting(String key, int value) {
        try {
            SharedPreferences sharedPreferences = mContext
                    .getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The position is saved before the views are removed. Messages are cleared last, so no queued
     * step updates the removed window.
     */
    public void destroy() {
        initX = mWmParams.x;
        initY = mWmParams.y;
        saveSetting(LOCATION_X, initX);
        saveSetting(LOCATION_Y, initY);
        removeFloatView();
        stopHandler();
    }

    public void stopHandler() {
        try {
            mTimerHandler.removeMessages(ACTION_CHANGE_ALHPA);
            mTimerHandler.removeMessages(ACTION_HIDE_FLOATWINDOW);
            mTimerHandler.removeMessages(ACTION_ANIM_LEFT);
            mTimerHandler.removeMessages(ACTION_ANIM_RIGHT);

            // Passing null also clears any other message or callback still queued on this handler.
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
    }

    /**
     * Maps each menu entry's id to a FaqHelper action name (account, gift, coupon or gm) and
     * closes the menu after opening it. Ids are resolved by name on every click.
     */
    private class FloatClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(mContext, "llAccount")) {
                FaqHelper.openByAction(getContext()
                        , "account");
                mLlFloatMenu.setVisibility(GONE);
            } else if (v.getId() == ResourceUtil.getId(mContext, "llGift")) {
                FaqHelper.openByAction(getContext()
                        , "gift");
                mLlFloatMenu.setVisibility(GONE);
            } else if (v.getId() == ResourceUtil.getId(mContext, "llCoupon")) {
                FaqHelper.openByAction(getContext(), "coupon");
                mLlFloatMenu.setVisibility(GONE);
            } else if (v.getId() == ResourceUtil.getId(mContext, "llKf")) {
                FaqHelper.openByAction(getContext()
                        , "gm");
                mLlFloatMenu.setVisibility(GONE);
            }
        }
    }


}
