// Stand-in for a utility of the Qiyu customer-service SDK (not served by any registry): describes the current process.
package com.qiyukf.android.extension.util;

import android.app.Application;
import android.os.Process;

import com.qiyukf.android.extension.servicekeeper.service.ipc.process.ProcessInfo;

public class ProcessUtil {

    /**
     * The package name is the process name up to its ":" suffix, as Android names an app's extra
     * processes "package:suffix".
     */
    public static ProcessInfo getCurrentProcessInfo() {
        String processName = Application.getProcessName();
        int colon = processName.indexOf(':');
        String packageName = colon < 0 ? processName : processName.substring(0, colon);
        return new ProcessInfo(packageName, processName, Process.myPid());
    }
}
