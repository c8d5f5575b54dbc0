/*
 * Base dialog for picking a role from a list. onCreate sets the content view and the title, hides
 * the back icon, makes the close icon dismiss the dialog, and attaches a fresh RoleAdapter to the
 * list. Subclasses supply onClick, which receives the OK button's taps.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.adapter2.RoleAdapter;

public abstract class RoleSelectDialog extends Dialog implements View.OnClickListener {

    public ImageView iv_back;
    public ImageView iv_close;
    public ListView ivList;
    public Button btnOk;
    public Context mContext;
    public View mView;

    public RoleAdapter adapter;

    public RoleSelectDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_dialog_qy_list"), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);

        TextView eyuTitle = findViewById(ResourceUtil.getId(mContext, "eyu_center_title"));
        eyuTitle.setText("请选择角色");

        iv_back = findViewById(ResourceUtil.getId(mContext, "eyu_iv_back"));
        iv_close = findViewById(ResourceUtil.getId(mContext, "eyu_iv_close"));
        iv_back.setVisibility(View.GONE);
        iv_close.setOnClickListener(new CloseClickListener(RoleSelectDialog.this));

        ivList = findViewById(ResourceUtil.getId(mContext, "ivList"));
        // The adapter exists only after onCreate, which runs on the first show, so subclasses fill
        // it through replaceData after that point.
        adapter = new RoleAdapter(mContext);
        ivList.setAdapter(adapter);

        btnOk = findViewById(ResourceUtil.getId(mContext, "btnOk"));
        btnOk.setOnClickListener(this);
    }

    /**
     * Only btnOk is wired to this method; the close icon uses CloseClickListener instead.
     */
    @Override
    public abstract void onClick(View view);
}
