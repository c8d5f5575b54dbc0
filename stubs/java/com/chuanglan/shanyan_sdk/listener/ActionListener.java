// Stand-in for the Shanyan one-key login SDK (not served by any registry): user actions on the auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {

    void ActionListner(int type, int code, String message);
}
