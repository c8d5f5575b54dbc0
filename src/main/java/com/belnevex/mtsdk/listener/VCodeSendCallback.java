/*
 * Handles the response to a request that sends a verification code. A failure toasts the server's
 * "msg" from the JSON error message. A success reports a "vcodeStart" event through MeritFactory
 * and toasts a sent notice. Both act only while the fragment is attached to an activity.
 */
package com.belnevex.mtsdk.listener;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.sdk.module.fragment.login.VCodeFragment;
import com.belnevex.mtsdk.sdk.out.MeritFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class VCodeSendCallback implements MeritApiCallback {
    public final VCodeFragment fragment;

    public VCodeSendCallback(VCodeFragment vCodeFragment) {
        this.fragment = vCodeFragment;
    }

    public void EyuApiFailCallBack(Error error) {
        JSONObject json=new JSONObject();
        try {
            json = new JSONObject(error.getMessage());
            String msg = json.getString("msg");
            if(this.fragment.getActivity()!=null) {
                MeritTool.toast(this.fragment.getActivity(),msg,false);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        // If the fragment is detached, the success is dropped, the report included.
        if(this.fragment.getActivity()!=null) {
            MeritFactory.getInstance().reportToServer(this.fragment.getActivity(),"vcodeStart",null);
            MeritTool.toast(this.fragment.getActivity(),"发送成功",false);
        }
    }
}
