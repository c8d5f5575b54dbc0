/*
 * An exit confirmation dialog whose exit and cancel buttons forward to a listener along with the
 * dialog itself. The dialog never closes itself; closing is left to the listener. The layout is
 * inflated in the constructor and the buttons are bound in onCreate. The close icon is hidden, and
 * a click on it does nothing.
 */
package com.belnevex.mtsdk.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belnevex.mtsdk.activity.ResourceUtil;

public class MeritExitdialog extends Dialog implements View.OnClickListener {
    public View mView;
    public Context mContext;
    public Exitdialoglistener mExitdialoglistener;
    public Button mExitebt;
    public Button mCancelbt;

    public ImageView iv_exit;

    public MeritExitdialog(Context context, Exitdialoglistener dialoglistener) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        this.mExitdialoglistener = dialoglistener;
        // Inflated with no parent, so the view is ready before onCreate sets it as the content.
        mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "merit_dialog_exit"), null);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name on each click. With a null listener, clicks are ignored.
        if (view.getId() == ResourceUtil.getId(getContext(), "exit")) {
            if (mExitdialoglistener != null) {
                mExitdialoglistener.exit(this);
            }
        } else if (view.getId() == ResourceUtil.getId(getContext(), "cancel")) {
            if (mExitdialoglistener != null) {
                mExitdialoglistener.cancle(this);
            }
        }else if (view.getId() == ResourceUtil.getId(getContext(), "iv_exit")) {
            // 关闭图标点击不做处理
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        mExitebt = (Button) findViewById(ResourceUtil.getId(mContext, "exit"));
        mCancelbt = (Button) findViewById(ResourceUtil.getId(mContext, "cancel"));
        iv_exit = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_exit"));

        mExitebt.setOnClickListener(this);
        mCancelbt.setOnClickListener(this);
        iv_exit.setOnClickListener(this);
        // The icon keeps its click listener but is hidden, so it cannot be clicked.
        iv_exit.setVisibility(View.GONE);
    }

    /**
     * Both methods receive the dialog, so the caller decides whether to dismiss it.
     */
    public interface Exitdialoglistener {

        public void exit(MeritExitdialog dialog);

        public void cancle(MeritExitdialog dialog);

    }


}
