/*
 * Backs a list of coupon rows. replaceData copies CouponResponse items into the adapter's own
 * list, and getView inflates or reuses a row, caching its five TextViews in a CouponViewHolder
 * stored as the view's tag. Each row shows the coupon name, its end time and an amount derived
 * from full_discount. The unit label depends on type: type 2 shows tvZhi and every other type
 * shows tvDao. Layout and view ids are resolved by name through ResourceUtil at runtime.
 */
package com.belnevex.mtsdk.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.response.CouponResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Owned by the adapter; replaceData refills it in place, so this reference stays the same
     * object.
     */
    public List<CouponResponse> coupons = new ArrayList<>();

    public CouponAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public CouponResponse getItem(int position) {
        // Positions past the end yield null, which getView treats as nothing to bind.
        if(coupons != null && coupons.size() > position) {
            return coupons.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;

        if(convertView == null) {
            convertView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "merit_dialog_coupon_item"), null);
            holder = new CouponViewHolder();

            holder.tvName = convertView.findViewById(ResourceUtil.getId(mContext, "tvName"));
            holder.tvTitle = convertView.findViewById(ResourceUtil.getId(mContext, "tvTitle"));
            holder.tvDate = convertView.findViewById(ResourceUtil.getId(mContext, "tvDate"));
            holder.tvDao = convertView.findViewById(ResourceUtil.getId(mContext, "tvDao"));
            holder.tvZhi = convertView.findViewById(ResourceUtil.getId(mContext, "tvZhi"));

            // The holder is kept as the tag so recycled rows skip the findViewById lookups; the
            // else branch relies on every row having been created here.
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder)convertView.getTag();
        }

        CouponResponse item = getItem(position);
        if(item != null) {
            holder.tvTitle.setText(item.name);
            holder.tvDate.setText(item.end_time);

            String name;
            double cost = 0.0;
            try {
                // parseDouble throws on a null or non-numeric full_discount, and that case lands
                // in the catch below.
                cost = Double.parseDouble(item.full_discount);
                if(item.type == 2){
                    holder.tvZhi.setVisibility(View.VISIBLE);
                    holder.tvDao.setVisibility(View.GONE);

                    // Type 2 divides by ten once: full_discount "85" gives 8.5, which is neither
                    // whole nor above 10, so "#.#" prints "8.5".
                    cost = cost / 10;
                    if(cost > 10 || Math.floor(cost) == cost) {
                        name = new DecimalFormat("#").format(cost);
                    } else {
                        name = new DecimalFormat("#.#").format(cost);
                    }
                    holder.tvName.setText(name);
                } else {
                    holder.tvZhi.setVisibility(View.GONE);
                    holder.tvDao.setVisibility(View.VISIBLE);

                    // Other types divide by ten, drop the fraction, then divide by ten again. For
                    // example, "550" gives floor(55)/10 = 5.5, printed "5.5", and "2000" gives 20,
                    // which is above 10 and so printed "20" with no decimal.
                    cost = Math.floor(cost / 10) / 10;
                    if(cost > 10 || Math.floor(cost) == cost) {
                        name = new DecimalFormat("#").format(cost);
                    } else {
                        name = new DecimalFormat("#.#").format(cost);
                    }
                    holder.tvName.setText(name);
                }

                // The size test uses the already scaled cost, so only very large raw values reach
                // 1000; setTextSize(float) takes scaled pixels.
                if(cost >= 1000) {
                    holder.tvName.setTextSize(15);
                } else {
                    holder.tvName.setTextSize(20);
                }
            } catch (Exception ignored) {
                // On a parse failure the amount reads "0.0", and the text size and label
                // visibility are left as they were.
                holder.tvName.setText("0.0");
            }
        }

        return convertView;
    }

    /**
     * Replaces the contents without notifying observers, so callers follow it with
     * notifyDataSetChanged. Passing the adapter's own list empties it, because clear runs before
     * addAll.
     */
    public void replaceData(@NonNull List<CouponResponse> coupons) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
    }

    private class CouponViewHolder {
        public TextView tvName;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvDao;
        public TextView tvZhi;
    }
}
