/*
 * Handles the response of the code login started by VerCodeCompleteListener, reaching the fragment
 * through that listener. A failure toasts the server's "msg" if the fragment is still attached. A
 * success posts the response to SdkManager as message 17002, hides the soft keyboard from the
 * focused view and closes the activity.
 */
package com.belnevex.mtsdk.listener;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.VCodeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VCodeLoginCallback implements MeritApiCallback {
    public final VerCodeCompleteListener completeListener;

    public VCodeLoginCallback(VerCodeCompleteListener verCodeCompleteListener) {
        this.completeListener = verCodeCompleteListener;
    }

    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());
        JSONObject json=new JSONObject();
        try {
            json = new JSONObject(error.getMessage());
            String msg = json.getString("msg");
            if(this.completeListener.fragment.getActivity()!=null) {
                MeritTool.toast(this.completeListener.fragment.getActivity(),msg,false);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        // Posted first, so the result is delivered even if the keyboard step fails.
        SdkManager.getInstance().send(17002, jsonObject);
        try {
            // getActivity is not null-checked here. Any exception, including one from a detached
            // fragment, falls into the empty catch below.
            InputMethodManager imm = (InputMethodManager) this.completeListener.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view that has a window token, there is no keyboard to hide.
            if (this.completeListener.fragment.getActivity().getCurrentFocus() != null && this.completeListener.fragment.getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.completeListener.fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
        // Sits outside the try, so it runs even when hiding the keyboard threw.
        VCodeFragment.closeActivity(this.completeListener.fragment);
    }
}
