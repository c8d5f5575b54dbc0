// Stand-in for ByteDance AppLog (not served by any registry): the AppLog instance other ByteDance SDKs attach to.
package com.bytedance.applog;

public interface IAppLogInstance {
}
