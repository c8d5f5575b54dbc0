// Stand-in for ByteDance AppLog (not served by any registry): told the device OAID once AppLog has read it.
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {

        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
