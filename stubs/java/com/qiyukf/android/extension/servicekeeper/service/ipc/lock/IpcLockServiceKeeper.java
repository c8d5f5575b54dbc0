// Stand-in for the Qiyu customer-service SDK (not served by any registry): the IPC lock service keeper, recording what it is given.
package com.qiyukf.android.extension.servicekeeper.service.ipc.lock;

import com.qiyukf.android.extension.servicekeeper.keeper.BaseServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;

public class IpcLockServiceKeeper extends BaseServiceKeeper {

    public final IpcClient ipcClient;

    public IpcLockServiceKeeper(IpcClient ipcClient) {
        this.ipcClient = ipcClient;
    }
}
