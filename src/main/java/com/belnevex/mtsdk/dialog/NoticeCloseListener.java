/*
 * Dismisses the NoticeDialog it was built with; NoticeDialog attaches it to its close icon.
 */
package com.belnevex.mtsdk.dialog;

import android.view.View;

public class NoticeCloseListener implements View.OnClickListener {
        private final NoticeDialog dialog;
        public NoticeCloseListener(NoticeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
