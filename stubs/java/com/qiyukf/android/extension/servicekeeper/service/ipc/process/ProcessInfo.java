// Stand-in for the Qiyu customer-service SDK (not served by any registry): the process an IPC client talks to.
package com.qiyukf.android.extension.servicekeeper.service.ipc.process;

public class ProcessInfo {

    public final String packageName;
    public final String processName;
    public final int pid;

    public ProcessInfo(String packageName, String processName, int pid) {
        this.packageName = packageName;
        this.processName = processName;
        this.pid = pid;
    }
}
