/*
 * Adds nothing to BindPhoneDialog; the constructor only hands the context to the parent, so all
 * form behaviour is inherited.
 */
package com.belnevex.mtsdk.dialog;

import android.content.Context;

/**
 * The dialog MonitorHandler shows after the bind-phone reminder's "绑定手机" button: the phone-binding
 * form of BindPhoneDialog.
 */
public class MeritReminderDialog extends BindPhoneDialog {

    public MeritReminderDialog(Context context) {
        super(context);
    }
}
