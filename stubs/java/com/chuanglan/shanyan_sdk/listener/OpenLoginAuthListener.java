// Stand-in for the Shanyan one-key login SDK (not served by any registry): the result of the opening of the auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
