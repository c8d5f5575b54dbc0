/*
 * Handles the two buttons of the exit confirmation opened from a LoginNoticeDialog. Cancel closes
 * only the confirmation. Exit closes both dialogs, finishes the host Activity and ends the
 * process.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Activity;

import com.belnevex.mtsdk.sdk.widget.MeritExitdialog;

/**
 * 退出游戏提示dialog的监听
 */
public class ExitDialogListener implements MeritExitdialog.Exitdialoglistener {
    public final LoginNoticeDialog dialog;

    public ExitDialogListener(LoginNoticeDialog loginNoticeDialog) {
        dialog=loginNoticeDialog;
    }

    @Override
    public void cancle(MeritExitdialog exitdialog) {
        exitdialog.dismiss();
    }

    @Override
    public void exit(MeritExitdialog exitdialog) {
        exitdialog.dismiss();
        dialog.dismiss();
        // The host context is checked first because the notice dialog can be built on a context
        // that is not an Activity, and only an Activity can be finished.
        if(LoginNoticeDialog.getHostContext(dialog) instanceof Activity)
            ((Activity) LoginNoticeDialog.getHostContext(dialog)).finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
