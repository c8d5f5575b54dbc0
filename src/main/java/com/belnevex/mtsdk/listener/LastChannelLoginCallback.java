/*
 * Handles the server reply to a login with the last-used channel. Success forwards the response to
 * SdkManager as event 17002 and then calls onLastChannelLoginSuccess. Failure toasts the server
 * message. For result codes 11037 or 8002 it then replays a tap on the WeChat or Douyin login
 * option recorded as the history login's last channel, using the fragment's channel view for that
 * tap.
 */
package com.belnevex.mtsdk.listener;

import android.util.Log;
import android.view.View;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

import org.json.JSONObject;

public class LastChannelLoginCallback implements MeritApiCallback {
    public final SeleteLoginFragment fragment;

    public LastChannelLoginCallback(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());

        JSONObject json = new JSONObject();
        // Stays 0 when the error message is not JSON or lacks "msg" or "result", so no replay
        // follows.
        int result = 0;
        try {
            json = new JSONObject(error.getMessage());
            String msg = json.getString("msg");
            MeritTool.toast(fragment.getActivity(), msg, false);
            result = json.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == 11037 || result == 8002) {
            if (fragment.getActivity() != null && SeleteLoginFragment.getHistoryLogin(fragment) != null) {
                try {
                    if ("WXAPP".equals(SeleteLoginFragment.getHistoryLogin(fragment).lastLoginChannel)) {
                        // 自动点击微信
                        if (SeleteLoginFragment.getChannelView(fragment) == null) {
                            // A bare View is created once and then reused for later replays.
                            SeleteLoginFragment.setChannelView(fragment, new View(fragment.getActivity()));
                        }
                        // The tag is the lowercased channel, so "WXAPP" becomes "wxapp". The
                        // fragment's onClick then receives this view as if that option were
                        // tapped.
                        SeleteLoginFragment.getChannelView(fragment).setTag(SeleteLoginFragment.getHistoryLogin(fragment).lastLoginChannel.toLowerCase());
                        fragment.onClick(SeleteLoginFragment.getChannelView(fragment));
                    } else if ("DYAPP".equals(SeleteLoginFragment.getHistoryLogin(fragment).lastLoginChannel)) {
                        // 自动点击抖音
                        if (SeleteLoginFragment.getChannelView(fragment) == null) {
                            SeleteLoginFragment.setChannelView(fragment, new View(fragment.getActivity()));
                        }
                        SeleteLoginFragment.getChannelView(fragment).setTag(SeleteLoginFragment.getHistoryLogin(fragment).lastLoginChannel.toLowerCase());
                        fragment.onClick(SeleteLoginFragment.getChannelView(fragment));
                    }
                } catch (Throwable e) {

                }
            }
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject responseJson) {
        // The response reaches SdkManager before the fragment is told of success.
        SdkManager.getInstance().send(17002, responseJson);
        SeleteLoginFragment.onLastChannelLoginSuccess(fragment);
    }
}
