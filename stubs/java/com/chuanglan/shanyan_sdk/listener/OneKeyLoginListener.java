// Stand-in for the Shanyan one-key login SDK (not served by any registry): the result of the one-key login.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
