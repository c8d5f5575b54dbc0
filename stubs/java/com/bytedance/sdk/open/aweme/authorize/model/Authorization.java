// Stand-in for the Douyin open SDK (not served by any registry): the sign-in request and Douyin's reply.
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {

    public static class Request extends BaseReq {

        public String scope;

        public Request() {
        }
    }

    /**
     * Type 2 is the sign-in reply; authCode is what the app's server trades for the user.
     */
    public static class Response extends BaseResp {

        public static final int TYPE = 2;
        private static final String KEY_AUTH_CODE = "_douyin_params_authcode";

        public String authCode;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_AUTH_CODE, authCode);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            authCode = bundle.getString(KEY_AUTH_CODE);
        }
    }
}
