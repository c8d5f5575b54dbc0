/*
 * Shows one non-cancelable notice whose text, width, title visibility and button label depend on
 * the integer type given to show(int), with key phrases colored red. The constructor only sets the
 * theme and onCreate binds the views. show(int) must come after onCreate, because it configures
 * those views after super.show(). The static canCountdown flag, shared by every instance, decides
 * whether types 11062–11064 get the auto-dismiss countdown that CountdownRunnable runs through
 * this class's public fields.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.DensityUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

public class PlayerHelpDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared across every dialog in the process: it starts true and is cleared after the first
     * show of type 11062, 11063 or 11064, and this class never sets it back. So the first such
     * dialog has no countdown and later ones do.
     */
    public static boolean canCountdown = true;
    public TextView tvLimitTips;
    public Button btnLogout;

    public PlayerHelpDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
    }

    public TextView tvNormalTips;
    public TextView tvTitle;
    public View layoutTitle;
    public ScrollView svContent;
    public int type;
    public ImageView ivClose;
    public TextView tvDismissTips;
    /**
     * Reset to 5 at the start of each show(int) and decremented by CountdownRunnable.
     */
    public int countdownSeconds = 5;
    /**
     * 0 labels the button "确定", 1 "退出登录" and 2 "回到游戏". Each listed type sets it in show(int); an
     * unlisted type keeps the previous value.
     */
    public int buttonMode = 2;

    /**
     * One instance per dialog, so removeCallbacks with this same object can cancel its pending
     * tick.
     */
    public Runnable countdownTask = new CountdownRunnable(this);

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels any tick still queued on the tip view; the view is null if onCreate never ran.
        if (tvDismissTips != null) {
            tvDismissTips.removeCallbacks(countdownTask);
        }
    }

    /**
     * Returns the start and end of the first match, end exclusive: "pay 50元" with target "50元"
     * gives {4, 7}. A missing target gives start -1, which setSpan then skips.
     */
    public final int[] getStartEnd(String source, String target) {
        int[] startEnd = new int[2];
        startEnd[0] = source.indexOf(target);
        startEnd[1] = startEnd[0] + target.length();
        return startEnd;
    }

    /**
     * True only for types 11062–11064, and only once an earlier show of one of them has cleared
     * canCountdown.
     */
    public final boolean shouldShowCountdown(int type) {
        return (type == 11064 || type == 11063 || type == 11062) && !canCountdown;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_logout")) {
            dismiss();
            // For types 2 and 11065 the app process is killed and exited right after dismissing,
            // instead of returning to the game.
            if (type == 2 || type == 11065) {
                // 游戏退出
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        } else if (v.getId() == ResourceUtil.getId(getContext(), "tv_normal_tips")) {
            // A stored user id opens the "gm" action; without one, the gm URL is opened as a guest
            // using the device UUID.
            String mUserId = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
            if (!TextUtils.isEmpty(mUserId)) {
                FaqHelper.openByAction(getContext(), "gm");
            } else {
                FaqHelper.openbyUrl(getContext(), MeritTool.getUUID(getContext()), "游客", FaqHelper.gmUrl);
            }

        } else if (v.getId() == ResourceUtil.getId(getContext(), "iv_close")) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "merit_dialog_playerhelp"), null);
        tvLimitTips = (TextView) root.findViewById(ResourceUtil.getId(getContext(), "tv_limit_tips"));
        tvNormalTips = (TextView) root.findViewById(ResourceUtil.getId(getContext(), "tv_normal_tips"));
        btnLogout = (Button) root.findViewById(ResourceUtil.getId(getContext(), "btn_logout"));
        tvTitle = (TextView) root.findViewById(ResourceUtil.getId(getContext(), "tv_title"));
        ivClose = (ImageView) root.findViewById(ResourceUtil.getId(getContext(), "iv_close"));
        tvDismissTips = (TextView) root.findViewById(ResourceUtil.getId(getContext(), "tv_dimiss_tips"));
        layoutTitle = root.findViewById(ResourceUtil.getId(getContext(), "layout_title"));
        svContent = (ScrollView) root.findViewById(ResourceUtil.getId(getContext(), "sv_content"));
        setContentView(root);
        // Back presses and outside taps do not close it; only the button or the close icon can.
        setCancelable(false);
        btnLogout.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * A start of -1 means the phrase was not found, so nothing is colored.
     */
    public final void setSpan(SpannableStringBuilder spannableString, int[] startEnd) {
        if (startEnd[0] >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), startEnd[0], startEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public String customMessage;

    public void show(int type) {
        super.show();
        MeritCLog.showLogI("EyuPlayerHelpDialog show");
        String htmlString = "";
        // Each show restarts the countdown from 5, even on a dialog that was shown before.
        countdownSeconds = 5;

        SpannableStringBuilder spannableStringBuilder = null;
        this.type = type;
        // Types 11065 and 11066 show customMessage with no fallback text, so a null message leaves
        // the tip empty.
        if (type == 11065) {
            buttonMode = 0;
            htmlString = customMessage;
            svContent.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            layoutTitle.setVisibility(View.GONE);
        } else if (type == 2) {
            if (TextUtils.isEmpty(customMessage)) {
                htmlString = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_time_duration_tips"));
                // Only the default text gets the "1.5小时" highlight; a custom message is shown
                // without spans.
                int[] startEnd = getStartEnd(htmlString, "1.5小时");
                spannableStringBuilder = new SpannableStringBuilder(htmlString);
                setSpan(spannableStringBuilder, startEnd);

            } else {
                htmlString = customMessage;
            }

            ivClose.setVisibility(View.GONE);
            buttonMode = 1;
            tvNormalTips.setVisibility(View.VISIBLE);
            svContent.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            layoutTitle.setVisibility(View.VISIBLE);
        } else if (type == 11064) {
            if (TextUtils.isEmpty(customMessage)) {
                htmlString = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_frobid"));
            } else {
                htmlString = customMessage;
            }
            // Type 11064 wraps the text in a builder but adds no highlights.
            spannableStringBuilder = new SpannableStringBuilder(htmlString);
            buttonMode = 2;
            tvNormalTips.setVisibility(View.VISIBLE);

            svContent.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            layoutTitle.setVisibility(View.VISIBLE);
        } else if (type == 11063) {
            if (TextUtils.isEmpty(customMessage)) {
                htmlString = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_frobid"));
            } else {
                htmlString = customMessage;
            }

            // "8周岁" is found first in a text that contains "未满18周岁" before any standalone "8周岁".
            // For "未满18周岁" it matches at index 3, inside the longer phrase, so both spans cover
            // the same tail.
            int[] startEnd = getStartEnd(htmlString, "8周岁");
            int[] startEnd18 = getStartEnd(htmlString, "未满18周岁");
            int[] startEnd50r = getStartEnd(htmlString, "50元");
            int[] startEnd200r = getStartEnd(htmlString, "200元");

            spannableStringBuilder = new SpannableStringBuilder(htmlString);

            setSpan(spannableStringBuilder, startEnd);
            setSpan(spannableStringBuilder, startEnd18);
            setSpan(spannableStringBuilder, startEnd50r);
            setSpan(spannableStringBuilder, startEnd200r);

            buttonMode = 2;
            tvNormalTips.setVisibility(View.VISIBLE);

            svContent.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            layoutTitle.setVisibility(View.VISIBLE);
        } else if (type == 11062) {
            if (TextUtils.isEmpty(customMessage)) {
                htmlString = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_frobid"));
            } else {
                htmlString = customMessage;
            }

            // Same phrases as 11063, plus "100元" and "400元".
            int[] startEnd = getStartEnd(htmlString, "8周岁");
            int[] startEnd18 = getStartEnd(htmlString, "未满18周岁");
            int[] startEnd50r = getStartEnd(htmlString, "50元");
            int[] startEnd200r = getStartEnd(htmlString, "200元");
            int[] startEnd100r = getStartEnd(htmlString, "100元");
            int[] startEnd400r = getStartEnd(htmlString, "400元");
            spannableStringBuilder = new SpannableStringBuilder(htmlString);

            setSpan(spannableStringBuilder, startEnd);
            setSpan(spannableStringBuilder, startEnd18);
            setSpan(spannableStringBuilder, startEnd50r);
            setSpan(spannableStringBuilder, startEnd200r);

            setSpan(spannableStringBuilder, startEnd100r);
            setSpan(spannableStringBuilder, startEnd400r);

            buttonMode = 2;
            tvNormalTips.setVisibility(View.VISIBLE);

            svContent.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            layoutTitle.setVisibility(View.VISIBLE);
        } else if (type == 10101) {
            // Type 10101 always uses the resource text and ignores customMessage. It uses a
            // narrower 220 dp width and hides both the title and the normal tips.
            htmlString = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_limit_15_tips"));
            int[] startEnd15 = getStartEnd(htmlString, "不足15分钟");

            spannableStringBuilder = new SpannableStringBuilder(htmlString);
            setSpan(spannableStringBuilder, startEnd15);
            svContent.getLayoutParams().width = DensityUtil.dip2px(getContext(), 220);
            buttonMode = 0;

            layoutTitle.setVisibility(View.GONE);
            tvNormalTips.setVisibility(View.GONE);
        } else if (type == 11066) {
            buttonMode = 0;

            htmlString = customMessage;

            layoutTitle.setVisibility(View.GONE);

            svContent.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
        }

        // The builder is preferred whenever one exists, so the red spans reach the view.
        if (spannableStringBuilder != null)
            tvLimitTips.setText(spannableStringBuilder);
        else
            tvLimitTips.setText(htmlString);

        if (buttonMode == 1)
            btnLogout.setText("退出登录");
        else if (buttonMode == 2)
            btnLogout.setText("回到游戏");
        else
            btnLogout.setText("确定");
        String kefu = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_float_kefu"));
        tvNormalTips.setOnClickListener(this);
        // The string is formatted with the kefu text as its argument.
        String tips = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_time_tips"), kefu);
        // Characters from index 24 to the end get blue and underline to mark the tappable part; 24
        // or fewer characters stay plain. For example, a 30-character tip styles characters 24–29.
        if (tips.length() > 24) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tips);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#28a1f7"));
            stringBuilder.setSpan(span, 24, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new UnderlineSpan(), 24, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvNormalTips.setText(stringBuilder);
        } else {
            tvNormalTips.setText(tips);
        }
        // This check runs before canCountdown is cleared at the end, which is why the first
        // qualifying show gets no countdown.
        if (shouldShowCountdown(type)) {
            // Removing before posting keeps a second show from running two tick chains at once.
            tvDismissTips.removeCallbacks(countdownTask);
            tvDismissTips.post(countdownTask);
            tvDismissTips.setVisibility(View.VISIBLE);
        } else {
            tvDismissTips.removeCallbacks(countdownTask);
            tvDismissTips.setVisibility(View.GONE);
        }
        if (type == 11064 || type == 11063 || type == 11062) {
            canCountdown = false;
        }
    }
}
