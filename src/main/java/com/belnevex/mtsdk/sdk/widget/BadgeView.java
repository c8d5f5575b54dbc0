/*
 * A TextView drawn as a small rounded badge, holding a number or a dot image, over another view.
 * Given a target, wrapTarget puts a new FrameLayout in the target's place and adds the target and
 * the hidden badge into it. A TabWidget target is handled differently: the badge goes into the tab
 * child at targetIndex. Each show calls layoutBadge, which turns the position code and margins
 * into FrameLayout params, so position and margin setters only take effect on the next show. The
 * rounded background is built lazily from the radius and color. The visible flag tracks show and
 * hide and is what isShown returns.
 */
package com.belnevex.mtsdk.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

@SuppressLint("AppCompatCustomView")
public class BadgeView extends TextView {

    /**
     * Uses the default text view style and tab index 0, so a TabWidget target gets its badge on
     * the first tab.
     */
    public BadgeView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    /**
     * Without a target, init shows the badge at once in whatever layout this view is later placed
     * in.
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    /**
     * Static, and rebuilt by every init, so all badges share the pair made by the most recently
     * built badge.
     */
    public static Animation fadeIn;
    public static Animation fadeOut;

    public Context context;
    /**
     * Codes 1 to 6 as handled in layoutBadge; any other value leaves the badge with no gravity and
     * no margins.
     */
    public int position;
    /**
     * Given in dp and converted to pixels in createBackground.
     */
    public int badgeRadius;
    public int horizontalMargin;
    public int verticalMargin;
    public View target;
    public int targetIndex;
    /**
     * Kept apart from the View's own visibility state; isShown reports only this flag.
     */
    public boolean visible;
    public ShapeDrawable backgroundDrawable;
    public static final int defaultBadgeColor = Color.parseColor("#FF0000");
    public int badgeBackgroundColor;

    public final void init(Context context, View target, int tabIndex) {

        this.context = context;
        this.target = target;
        targetIndex = tabIndex;
        // 默认右上角
        position = 2;
        horizontalMargin = dipToPx(5);
        verticalMargin = horizontalMargin;
        badgeBackgroundColor = defaultBadgeColor;
        // 9 dp corner radius for the default background.
        badgeRadius = 9;
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setTextColor(Color.WHITE); // 设置字体颜色
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);
        visible = false;
        if (this.target != null) {
            wrapTarget(target);
        } else {
            show();
        }
    }

    /**
     * Replaces the layout params on every call, so gravity and margins only apply when the parent
     * is a FrameLayout. For example, position 4 with 5 dp margins places the badge at the bottom
     * right, 5 dp in from the right and bottom edges. Position 6 also applies the top margin.
     */
    public final void layoutBadge() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 1: // 左上
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case 2: // 右上
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            case 3: // 左下
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                layoutParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case 4: // 右下
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case 5: // 居中
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            case 6: // 右侧垂直居中
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                layoutParams.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            default:
                break;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * The eight values are the x and y radii of the four corners, all equal here. The null inner
     * shape makes the rectangle filled. The color is fixed when the drawable is built, so a color
     * change needs a new drawable.
     */
    public final ShapeDrawable createBackground(int radius) {
        int px = dipToPx(radius);
        float[] radiusArr = new float[]{px, px, px, px, px, px, px, px};
        RoundRectShape r = new RoundRectShape(radiusArr, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(badgeBackgroundColor);
        return drawable;
    }

    public int getBadgeBackgroundColor() {
        return this.badgeBackgroundColor;
    }

    public int getBadgePosition() {
        return this.position;
    }

    public int getHorizontalBadgeMargin() {
        return this.horizontalMargin;
    }

    public View getTarget() {
        return this.target;
    }

    public int getVerticalBadgeMargin() {
        return this.verticalMargin;
    }

    public void hide() {
        hide(false, null);
    }

    /**
     * Negates the offset; decrement(2) on "5" gives "3".
     */
    public int decrement(int offset) {
        return increment(-offset);
    }

    /**
     * Text that is not a number, such as "99+" or the dot placeholder, counts as 0. So "5" plus 3
     * gives "8", and "99+" plus 1 gives "1".
     */
    public int increment(int offset) {
        CharSequence text = getText();
        int i;
        if (text != null) {
            try {
                i = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        i = i + offset;
        setText(String.valueOf(i));
        return i;
    }

    /**
     * Reports the badge's own flag only, not whether its parents are visible.
     */
    @Override
    public boolean isShown() {
        return visible;
    }

    /**
     * The background is set only when the view has none. This restores the rounded shape after
     * setBadgeText(null) has removed it. The animation starts before the view becomes visible.
     */
    public final void show(boolean animate, Animation anim) {
        if (getBackground() == null) {
            if (backgroundDrawable == null)
                backgroundDrawable = createBackground(badgeRadius);
            setBackgroundDrawable(backgroundDrawable);
        }
        layoutBadge();
        if (animate)
            this.startAnimation(anim);
        this.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * Visibility is set to GONE before the optional animation starts.
     */
    public final void hide(boolean animate, Animation anim) {
        this.setVisibility(View.GONE);
        if (animate)
            this.startAnimation(anim);
        visible = false;
    }

    /**
     * Animates only when animate is true and the animation for that direction is not null;
     * otherwise it switches straight away.
     */
    public final void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (visible)
            hide(animate && (animOut != null), animOut);
        else
            show(animate && (animIn != null), animIn);
    }

    /**
     * Rounds down. For example, 5 dp at density 2.0 gives 10 px, and at density 1.5 gives 7 px.
     */
    public final int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * The target must already sit in a ViewGroup parent. The badge is added to the container last,
     * so it draws above the target.
     */
    public final void wrapTarget(View target) {
        ViewGroup vg = null;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);
        boolean tab = false;
        // The tab view at targetIndex must be a ViewGroup. The tab itself is not moved; a
        // container filling it is added inside it.
        if (target instanceof TabWidget) {
            target = ((TabWidget) target).getChildTabViewAt(targetIndex);
            this.target = target;
            vg = (ViewGroup) target;
            vg.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab = true;
        } else {
            // The container takes the target's index and its original layout params. The target's
            // margins are then set to zero inside the container.
            vg = (ViewGroup) parent;
            int index = vg.indexOfChild(target);
            vg.removeView(target);
            vg.addView(container, index, params);
            container.addView(target);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            margin.setMargins(0, 0, 0, 0);
        }
        // Both paths add the badge as GONE, and visible stays false until show is called.
        if (tab) {
            this.setVisibility(View.GONE);
            container.addView(this);
        } else {
            this.setVisibility(View.GONE);
            container.addView(this);
            vg.invalidate();
        }

    }

    public void hide(boolean animate) {
        // Uses the shared fadeOut animation.
        this.hide(animate, fadeOut);
    }

    public void hide(Animation anim) {
        this.hide(true, anim);
    }

    /**
     * Only rebuilds the drawable. show and setBadgeText use it only when the view has no
     * background at that moment.
     */
    public void setBadgeBackgroundColor(int badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
        backgroundDrawable = createBackground(badgeRadius);
    }

    public void setBadgeBackgroundColor(int badgeBackgroundRadis, int badgeBackgroundColor) {
        this.badgeRadius = badgeBackgroundRadis;
        this.badgeBackgroundColor = badgeBackgroundColor;
        backgroundDrawable = createBackground(badgeBackgroundRadis);
    }

    public void setBadgeBackgroundRadis(int badgeBackgroundRadis) {
        this.badgeRadius = badgeBackgroundRadis;
        backgroundDrawable = createBackground(badgeBackgroundRadis);
    }

    /**
     * Raw pixel values, not converted, unlike the default margin that init builds with dipToPx(5).
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
    }

    public void setBadgeMargin(int margin) {
        horizontalMargin = margin;
        verticalMargin = margin;
    }

    /**
     * Applied by layoutBadge on the next show.
     */
    public void setBadgePosition(int layoutPosition) {
        position = layoutPosition;
    }

    /**
     * Empty or null text shows an 8 by 8 dp image that replaces all five characters of the
     * placeholder. The background is removed so that only the dot shows.
     */
    public void setBadgeText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            if (null != getContext()) {
                SpannableString sb = new SpannableString("[new]");
                MeritCLog.showLogI("setBadgeText");
                Drawable drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "merit_new_c72e2fd_point"));
                MeritCLog.showLogI("drawable " + drawable.getBounds().toShortString());
                drawable.setBounds(0, 0, dipToPx(8), dipToPx(8));
                ImageSpan span = new ImageSpan(drawable);
                sb.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.setText(sb);
                this.setBackgroundDrawable(null);
            }
        } else {
            // Non-empty text puts the rounded background back if a dot had removed it.
            if (getBackground() == null) {
                if (backgroundDrawable == null)
                    backgroundDrawable = createBackground(badgeRadius);
                setBackgroundDrawable(backgroundDrawable);
            }
            this.setText(text);
        }
    }

    /**
     * A count above 99 shows "99+", so 150 gives "99+" and 7 gives "7". Without numbers, show runs
     * before the dot is set, so the dot then removes the background that show added. A count of 0
     * or less hides the badge.
     */
    public void setViewRedPoint(int hellpCount, boolean isShowNumber) {
        if (hellpCount > 0) {
            if (isShowNumber) {
                if (hellpCount > 99)
                    this.setBadgeText("99+");
                else
                    this.setBadgeText(String.valueOf(hellpCount));
                this.show();
            } else {
                this.show();
                this.setBadgeText(null);
            }
        } else {
            this.hide();
        }
    }

    public void show() {
        // Shows without animation. The one-argument versions below use fadeIn or the given
        // animation.
        show(false, null);
    }

    public void show(boolean animate) {
        show(animate, fadeIn);
    }

    public void show(Animation anim) {
        show(true, anim);
    }

    public void toggle() {
        // Switches without animation; toggle(boolean) uses the shared fade pair.
        toggle(false, null, null);
    }

    public void toggle(boolean animate) {
        toggle(animate, fadeIn, fadeOut);
    }

    public void toggle(Animation animIn, Animation animOut) {
        toggle(true, animIn, animOut);
    }

}
