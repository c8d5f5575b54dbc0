/*
 * Drives a once-per-second countdown line on a PlayerHelpDialog by reading and changing that
 * dialog's public countdownSeconds, buttonMode, tvDismissTips and countdownTask fields. Each run
 * draws the formatted tip, then either reposts itself on the tip view one second later or
 * dismisses the dialog. The text is drawn before the decrement, so a start value of 5 shows 5, 4,
 * 3, 2, 1, 0 and dismisses on the sixth run.
 */
package com.belnevex.mtsdk.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.belnevex.mtsdk.activity.ResourceUtil;

public class CountdownRunnable implements Runnable {
        private final PlayerHelpDialog dialog;
        public CountdownRunnable(PlayerHelpDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            try {
                // Stops quietly when the dialog is hidden or its views are not bound yet; because
                // nothing is reposted, the chain ends here.
                if (dialog.getContext() == null || dialog.tvDismissTips == null || !dialog.isShowing()) {
                    return;
                }
                String tips = dialog.getContext().getString(ResourceUtil.getStringId(dialog.getContext(), "eyu_dimiss_tips"));
                if (dialog.buttonMode == 1) {
                    tips = dialog.getContext().getString(ResourceUtil.getStringId(dialog.getContext(), "eyu_dimiss_tips"));
                }

                // The string resource is expected to hold one format placeholder that receives the
                // remaining seconds.
                String dimissTips = String.format(tips, dialog.countdownSeconds);
                SpannableStringBuilder spanned = new SpannableStringBuilder(dimissTips);
                int length = dimissTips.length();
                // Only the last two characters are colored red; text of two or fewer characters is
                // set plain.
                if (length > 2) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                    spanned.setSpan(span, length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dialog.tvDismissTips.setText(spanned);
                } else {
                    dialog.tvDismissTips.setText(dimissTips);
                }

                if (dialog.countdownSeconds > 0) {
                    dialog.countdownSeconds--;
                    // Removing before posting leaves a single pending tick of countdownTask on the
                    // view.
                    dialog.tvDismissTips.removeCallbacks(dialog.countdownTask);
                    dialog.tvDismissTips.postDelayed(dialog.countdownTask, 1000);
                } else {
                    dialog.tvDismissTips.removeCallbacks(dialog.countdownTask);
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
