/*
 * Click listener that dismisses the RoleSelectDialog it was built with; RoleSelectDialog attaches
 * one to its close icon.
 */
package com.belnevex.mtsdk.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final RoleSelectDialog roleSelectDialog;
    public CloseClickListener(RoleSelectDialog roleSelectDialog) {
        this.roleSelectDialog = roleSelectDialog;
    }

    @Override
    public void onClick(View v) {
        roleSelectDialog.dismiss();
    }
}
