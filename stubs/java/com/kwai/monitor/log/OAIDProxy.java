// Stand-in for the Kuaishou ad-monitor SDK (not served by any registry): supplies the OAID on request.
package com.kwai.monitor.log;

public interface OAIDProxy {

    String getOAID();
}
