/*
 * Opens the tapped notice in a LoginNoticeDialog with its content and title, in back mode and with
 * the notice's start_time as the date. A null item from the adapter opens nothing.
 */
package com.belnevex.mtsdk.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.belnevex.mtsdk.core.base.bean.response.NoticeResponse;

public class NoticeItemClickListener implements AdapterView.OnItemClickListener {
        private final NoticeDialog dialog;
        public NoticeItemClickListener(NoticeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NoticeResponse item = dialog.adapter.getItem(position);
            if (item != null) {
                LoginNoticeDialog noticeDialog = new LoginNoticeDialog(dialog.mContext, item.content, item.title, false, null);
                noticeDialog.isBackMode = true;
                noticeDialog.date = item.start_time;
                noticeDialog.show();
            }
        }
    }
