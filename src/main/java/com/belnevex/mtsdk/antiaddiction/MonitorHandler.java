/*
 * Main-thread Handler that turns the codes AntiAddictionManager posts into dialogs: 1 for bind
 * phone, 2 for reminder, 3 for coupon and 0 to close all. For codes 1 to 3 it dismisses and drops
 * the previous dialog of that kind, then builds a new one from the manager's stored context and
 * stores it back through the manager's static accessors. Nothing is shown while that context is
 * null, and other codes are ignored.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.dialog.MeritCouponDialog;
import com.belnevex.mtsdk.dialog.MeritReminderDialog;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class MonitorHandler extends Handler {

    public final AntiAddictionManager antiAddictionManager;

    public MonitorHandler(AntiAddictionManager antiAddictionManager, Looper looper) {
        super(looper);
        this.antiAddictionManager = antiAddictionManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            // 显示提醒弹窗
            case 2: {
                // Dismissed before it is replaced, so the manager never keeps an older reminder
                // dialog open while tracking a newer one.
                if (AntiAddictionManager.getReminderDialog(antiAddictionManager) != null) {
                    AntiAddictionManager.getReminderDialog(antiAddictionManager).dismiss();
                    AntiAddictionManager.setReminderDialog(antiAddictionManager,null);
                }

                if (AntiAddictionManager.getContext(antiAddictionManager) != null) {
                    AntiAddictionManager.setReminderDialog(antiAddictionManager,new MeritReminderDialog(AntiAddictionManager.getContext(antiAddictionManager)));
                    AntiAddictionManager.getReminderDialog(antiAddictionManager).show();

                }
            }
            break;

            // 显示优惠券弹窗
            case 3: {
                Log.i(NetWorkConst.EYUTAG, "MeritCouponDialog SHOW_COUPON");
                if (AntiAddictionManager.getCouponDialog(antiAddictionManager) != null) {
                    AntiAddictionManager.getCouponDialog(antiAddictionManager).dismiss();
                    AntiAddictionManager.setCouponDialog(antiAddictionManager,null);
                }

                if (AntiAddictionManager.getContext(antiAddictionManager) != null) {
                    AntiAddictionManager.setCouponDialog(antiAddictionManager,new MeritCouponDialog(AntiAddictionManager.getContext(antiAddictionManager)));

                    // The optional coupon payload must be a String; any other type would make the
                    // cast throw on the main thread.
                    if (msg.obj != null) {
                        String couponJson = (String) msg.obj;
                        AntiAddictionManager.getCouponDialog(antiAddictionManager).couponJson = couponJson;
                    }

                    AntiAddictionManager.getCouponDialog(antiAddictionManager).show();
                }
            }
            break;

            // 显示绑定手机弹窗
            case 1: {

                if (AntiAddictionManager.getBindPhoneDialog(antiAddictionManager) != null) {
                    AntiAddictionManager.getBindPhoneDialog(antiAddictionManager).dismiss();
                    AntiAddictionManager.setBindPhoneDialog(antiAddictionManager,null);
                }

                if (AntiAddictionManager.getContext(antiAddictionManager) != null) {
                    AntiAddictionManager.setBindPhoneDialog(antiAddictionManager,new BindPhonePromptDialog(this, AntiAddictionManager.getContext(antiAddictionManager)));
                    AntiAddictionManager.getBindPhoneDialog(antiAddictionManager).msg = "为保护您的游戏数据安全，建议您绑定手机,以免因卸载或更换设备等原因导致数据丢失!";
                    AntiAddictionManager.getBindPhoneDialog(antiAddictionManager).strBtnOk = "绑定手机";
                    AntiAddictionManager.getBindPhoneDialog(antiAddictionManager).show();

                    // Saving first_login_time only after the prompt is shown turns isNewUser
                    // false, so the new-user path of shouldShowBindPhone offers the prompt once.
                    AntiAddictionManager.checkFirstLoginTodayOf(antiAddictionManager,AntiAddictionManager.getContext(antiAddictionManager), MeritTool.getUserLoginName(), true);
                }

            }
            break;

            // 关闭所有弹窗
            case 0: {
                // Dialogs are dismissed but still referenced; the next show of each kind dismisses
                // them again before replacing them.
                if (AntiAddictionManager.getReminderDialog(antiAddictionManager) != null) {
                    AntiAddictionManager.getReminderDialog(antiAddictionManager).dismiss();
                }
                if (AntiAddictionManager.getBindPhoneDialog(antiAddictionManager) != null) {
                    AntiAddictionManager.getBindPhoneDialog(antiAddictionManager).dismiss();
                }
                if (AntiAddictionManager.getCouponDialog(antiAddictionManager) != null) {
                    AntiAddictionManager.getCouponDialog(antiAddictionManager).dismiss();
                }
                // Clearing the queue drops show requests posted before the close, so no dialog
                // appears after dismiss; removeCallbacksAndMessages(null) clears every code and
                // posted runnable.
                removeMessages(1);
                removeMessages(3);
                removeCallbacksAndMessages(null);
            }
            break;
        }
    }
}
