// Stand-in for the Qiyu customer-service SDK (not served by any registry): no keeper is registered for a service type.
package com.qiyukf.android.extension.servicekeeper.exception;

public class ServiceKeeperNotFoundException extends ServiceKeeperException {

    public ServiceKeeperNotFoundException(String message) {
        super(message);
    }
}
