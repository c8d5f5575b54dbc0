// Stand-in for the Shanyan one-key login SDK (not served by any registry): the result of the pre-fetch of the phone number.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
