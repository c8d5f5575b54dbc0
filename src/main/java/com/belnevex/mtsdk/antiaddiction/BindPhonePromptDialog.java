/*
 * MessageDialog subclass in which every button first goes through the base onClick. The confirm
 * button then asks the AntiAddictionManager singleton to show its reminder dialog, using the
 * context stored in the manager that monitorHandler holds.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.dialog.MessageDialog;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

/**
 * Bind-phone prompt whose confirm button leads on to the reminder dialog of the same manager.
 */
public class BindPhonePromptDialog extends MessageDialog {

    public final MonitorHandler monitorHandler;

    public BindPhonePromptDialog(MonitorHandler monitorHandler, Context context) {
        super(context);
        this.monitorHandler = monitorHandler;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first for every button, before the id checks below.
        super.onClick(v);
        // Cancel does nothing beyond the base class handling.
        if (v.getId() == ResourceUtil.getId(getContext(), "btnCannel")) {

        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            // Nothing happens without a stored context. Otherwise the singleton is asked to show
            // the reminder dialog (what 2), and any failure is only logged.
            if (AntiAddictionManager.getContext(monitorHandler.antiAddictionManager) != null) {
                try {
                    // The Message is built only to carry what = 2 into showDialog. It is never
                    // sent to a handler here.
                    Message message = new Message();
                    // 2: 显示提醒弹窗
                    message.what = 2;
                    // The context comes from monitorHandler's manager, while showDialog is called
                    // on getInstance().
                    AntiAddictionManager.getInstance().showDialog(AntiAddictionManager.getContext(monitorHandler.antiAddictionManager), message);
                } catch (Exception e) {
                    MeritCLog.showLogE(e.getMessage());
                }

            }
        }
    }

}
