// Stand-in for the Qiyu customer-service SDK (not served by any registry): the kinds of service keeper.
package com.qiyukf.android.extension.servicekeeper.id;

public enum UniqueIdType {
    STARTER_SERVICE_UNIQUE_ID,
    PROXY_SERVICE_UNIQUE_ID,
    OBSERVABLE_SERVICE_UNIQUE_ID,
    IPC_OBSERVABLE_SERVICE_UNIQUE_ID,
    IPC_LOCK_UNIQUE_ID
}
