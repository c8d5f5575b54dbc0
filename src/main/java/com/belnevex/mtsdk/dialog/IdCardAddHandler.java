/*
 * Receives the JSON reply to the real-name form that RealNameDialog submits, and re-enables that
 * dialog's OK button on every outcome. On success it dismisses the dialog, calls its apiCallback
 * and reports an event. It then either sends the dialog's rewardJson or, when the server does not
 * allow it, opens a help dialog with the server's message. Any other result toasts the reply's msg
 * text.
 */
package com.belnevex.mtsdk.dialog;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.core.base.common.MeritErrorConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 实名认证提交,http提交handler
 */
public class IdCardAddHandler extends JsonResponseHandler {
    public final RealNameDialog dialog;


    public IdCardAddHandler(RealNameDialog realNameDialog) {
        dialog = realNameDialog;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        MeritTool.toast(dialog.getContext(),"网络连接错误",false);
        // The OK button was disabled on submit to stop repeated taps, so both failure and success
        // turn it back on.
        if(RealNameDialog.getBtnOk(dialog)!=null)
            RealNameDialog.getBtnOk(dialog).setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        if(RealNameDialog.getBtnOk(dialog)!=null)
            RealNameDialog.getBtnOk(dialog).setEnabled(true);

        Logger.i("fcm/idcard/add : " + response.toString());
        int result = 0;
        boolean allow=false;
        String message="";
        // Fields are read in order, so if data is absent result is still set while allow stays
        // false and message stays empty.
        try{
            result = response.getInt("result");
            allow=response.getJSONObject("data").getBoolean("allow");
            message=response.getJSONObject("data").getString("message");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (result == MeritErrorConst.RESULET_SUCCESS) {
            dialog.dismiss();
            if(dialog.apiCallback!=null){
                dialog.apiCallback.EyuApiSuccessCallBack(response);
            }
            if (GameSDKApi.gameActivity != null) {
                MeritFactory.getInstance().reportToServer(GameSDKApi.gameActivity, "dentifyClickSuccess", null);
            }

            if(allow){
                if(dialog.rewardJson!=null)
                    SdkManager.getInstance().send(17003, dialog.rewardJson);
            }else {
                // The help dialog opens only when a reward was offered; with no rewardJson a
                // disallowed result shows nothing more.
                if(dialog.rewardJson!=null) {
                    PlayerHelpDialog helpDialog=new PlayerHelpDialog(dialog.getContext());
                    helpDialog.customMessage=message;
                    helpDialog.show(2);
                }
            }


        } else {
            String msg="";
            Error error = new Error(response.toString());
            // If the reply cannot be parsed or has no msg field, the toast falls back to a generic
            // submit-error text.
            try {
                msg = new JSONObject(error.getMessage()).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
                msg="提交错误";
            }
            MeritTool.toast(dialog.getContext(),msg,false);
        }
    }



}
