// Stand-in for the Qiyu customer-service SDK (not served by any registry): a service registered with a keeper.
package com.qiyukf.android.extension.servicekeeper.service;

import com.qiyukf.android.extension.servicekeeper.id.UniqueId;

public abstract class BaseServiceTick {

    public abstract UniqueId<?> getUniqueId();
}
