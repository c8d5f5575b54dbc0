// Stand-in for the Qiyu customer-service SDK (not served by any registry): a link to the IPC host process.
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

public interface IpcClient {

    void connect();

    void disconnect();
}
