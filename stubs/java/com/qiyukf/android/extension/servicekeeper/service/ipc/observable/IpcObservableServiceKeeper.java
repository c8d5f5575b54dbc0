// Stand-in for the Qiyu customer-service SDK (not served by any registry): the IPC observable service keeper, recording what it is given.
package com.qiyukf.android.extension.servicekeeper.service.ipc.observable;

import com.qiyukf.android.extension.servicekeeper.keeper.BaseServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;

public class IpcObservableServiceKeeper extends BaseServiceKeeper {

    public final IpcClient ipcClient;

    public IpcObservableServiceKeeper(IpcClient ipcClient) {
        this.ipcClient = ipcClient;
    }
}
