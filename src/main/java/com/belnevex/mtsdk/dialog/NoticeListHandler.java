/*
 * Handles the notice list response for a NoticeDialog. Any HTTP failure toasts a fixed
 * network-error message. On success it logs the raw JSON, and when "result" equals the success
 * code it parses "data" with Gson through NoticeListTypeToken and swaps the list into the dialog's
 * adapter. Any other result toasts the server's "msg".
 */
package com.belnevex.mtsdk.dialog;

import com.google.gson.Gson;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.common.MeritErrorConst;
import com.belnevex.mtsdk.core.base.bean.response.NoticeResponse;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class NoticeListHandler extends JsonResponseHandler {
        private final NoticeDialog dialog;
        public NoticeListHandler(NoticeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            MeritTool.toast(dialog.mContext, "网络连接错误", true);
        }

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            Logger.i("notice/list " + response.toString());
            try {
                int result = response.getInt("result");
                // "msg" is read before "result" is checked; a response without it gives "".
                String error_msg = response.optString("msg");
                if (result == MeritErrorConst.RESULET_SUCCESS) {
                    // "data" is read as text, and a JSON array value is turned into its text form
                    // here. A missing key or a Gson parse error lands in the empty catch and
                    // leaves the list unchanged.
                    String dataStr = response.getString("data");
                    Gson gson = new Gson();
                    List<NoticeResponse> data = gson.fromJson(dataStr, new NoticeListTypeToken(this).getType());
                    dialog.adapter.replaceData(data);
                    dialog.adapter.notifyDataSetChanged();
                } else {
                    MeritTool.toast(dialog.mContext, "" + error_msg, true);
                }
            } catch (Exception e) {
            }
        }
    }
