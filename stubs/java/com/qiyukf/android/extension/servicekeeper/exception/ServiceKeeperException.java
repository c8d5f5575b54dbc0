// Stand-in for the Qiyu customer-service SDK (not served by any registry): a service-keeper failure.
package com.qiyukf.android.extension.servicekeeper.exception;

public class ServiceKeeperException extends RuntimeException {

    public ServiceKeeperException(String message) {
        super(message);
    }
}
