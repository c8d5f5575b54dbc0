// Stand-in for the Qiyu customer-service SDK (not served by any registry): told when the IPC link drops.
package com.qiyukf.android.extension.servicekeeper.service.ipc.connection;

public interface IpcConnectionListener {

    void onIpcDisconnected();
}
