// Stand-in for the Qiyu customer-service SDK (not served by any registry): an IPC link that only records its state.
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import android.content.Context;

import com.qiyukf.android.extension.servicekeeper.service.ipc.connection.IpcConnectionListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.process.ProcessInfo;

/**
 * Binds no service: connect and disconnect only set connected, which a test can read. A deliberate
 * disconnect does not call the listener, which is for links that drop on their own.
 */
public class IpcClientImpl implements IpcClient {

    public final Context context;
    public final ProcessInfo processInfo;
    public volatile IpcConnectionListener connectionListener;
    public volatile boolean connected;

    public IpcClientImpl(Context context, ProcessInfo processInfo) {
        this.context = context;
        this.processInfo = processInfo;
    }

    public void setConnectionListener(IpcConnectionListener listener) {
        this.connectionListener = listener;
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public void disconnect() {
        connected = false;
    }
}
