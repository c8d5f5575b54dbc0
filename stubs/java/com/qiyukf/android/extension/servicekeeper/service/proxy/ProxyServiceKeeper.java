// Stand-in for the Qiyu customer-service SDK (not served by any registry): the proxy service keeper, recording what it is given.
package com.qiyukf.android.extension.servicekeeper.service.proxy;

import com.qiyukf.android.extension.servicekeeper.keeper.BaseServiceKeeper;

public class ProxyServiceKeeper extends BaseServiceKeeper {
}
