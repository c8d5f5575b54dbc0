/*
 * Shows a titled list of system notices. onCreate hides the back icon and wires the close icon to
 * NoticeCloseListener. It then attaches an empty NoticeAdapter and starts a noticeList request
 * whose NoticeListHandler later fills that adapter. Tapping a row goes through
 * NoticeItemClickListener, which opens that notice in its own dialog.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.adapter2.NoticeAdapter;
import com.belnevex.mtsdk.network.MeritApiClient;

public class NoticeDialog extends Dialog {

    public Context mContext;
    public View mView;

    public NoticeDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_dialog_notice_list"), null);
    }

    public ImageView iv_back, iv_close;
    public ListView ivList;

    /**
     * Public so the click and response handlers can reach it; it is null until onCreate runs.
     */
    public NoticeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        TextView tvTitle = findViewById(ResourceUtil.getId(mContext, "eyu_center_title"));
        tvTitle.setText("系统公告");
        iv_back = findViewById(ResourceUtil.getId(mContext, "eyu_iv_back"));
        iv_close = findViewById(ResourceUtil.getId(mContext, "eyu_iv_close"));
        iv_back.setVisibility(View.GONE);
        iv_close.setOnClickListener(new NoticeCloseListener(this));

        ivList = findViewById(ResourceUtil.getId(mContext, "ivList"));
        adapter = new NoticeAdapter(mContext);
        ivList.setAdapter(adapter);
        ivList.setOnItemClickListener(new NoticeItemClickListener(this));

        // Sent only after the adapter is set, because the handler writes straight into
        // dialog.adapter; each onCreate sends a new request.
        MeritApiClient.noticeList(mContext, new NoticeListHandler(this));
    }
}
