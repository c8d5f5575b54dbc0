/*
 * Backs a list of notice rows built from NoticeResponse items. replaceData refills the adapter's
 * own list, and getView inflates or reuses a row whose two TextViews are cached in a
 * NoticeViewHolder tag. Each row shows the title and a start time shortened to its first ten
 * characters.
 */
package com.belnevex.mtsdk.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.response.NoticeResponse;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    public List<NoticeResponse> notices = new ArrayList<>();
    public Context mContext;

    public NoticeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public NoticeResponse getItem(int position) {
        // Out-of-range positions return null, and getView then leaves the row unbound.
        if(notices != null && notices.size() > position) {
            return notices.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;

        if(convertView == null) {
            convertView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "merit_dialog_notice_item"), null);
            holder = new NoticeViewHolder();

            holder.tvTitle = convertView.findViewById(ResourceUtil.getId(mContext, "tvTitle"));
            holder.tvDate = convertView.findViewById(ResourceUtil.getId(mContext, "tvDate"));

            // Caching the holder as the tag lets recycled rows reuse the two looked-up TextViews.
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder)convertView.getTag();
        }

        NoticeResponse item = getItem(position);
        if(item != null) {
            holder.tvTitle.setText(item.title);
            String startTime = item.start_time;
            // Values of ten or more characters are cut to characters 0 to 9, so a 19-character
            // timestamp keeps only its first ten. Shorter, empty or null values are shown as they
            // are.
            if(!TextUtils.isEmpty(startTime) && startTime.length() >= 10) {
                startTime = startTime.substring(0, 10);
                holder.tvDate.setText(startTime);
            } else {
                holder.tvDate.setText(item.start_time);
            }
        }

        return convertView;
    }

    /**
     * Clears and copies without notifying observers, so callers must call notifyDataSetChanged for
     * the list to redraw.
     */
    public void replaceData(@NonNull List<NoticeResponse> notices) {
        this.notices.clear();
        this.notices.addAll(notices);
    }

    private class NoticeViewHolder {
        public TextView tvTitle;
        public TextView tvDate;
    }
}
