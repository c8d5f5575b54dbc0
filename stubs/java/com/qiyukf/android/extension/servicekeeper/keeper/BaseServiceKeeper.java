// Stand-in for the Qiyu customer-service SDK (not served by any registry): what the stand-in keepers share.
package com.qiyukf.android.extension.servicekeeper.keeper;

import com.qiyukf.android.extension.servicekeeper.controller.ServiceKeeperApi;
import com.qiyukf.android.extension.servicekeeper.service.BaseServiceTick;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the registered services; attaching and initialising need nothing here.
 */
public abstract class BaseServiceKeeper implements IServiceKeeper {

    public final Set<BaseServiceTick> services = new CopyOnWriteArraySet<>();

    @Override
    public void attach(ServiceKeeperApi api) {
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        services.clear();
    }

    @Override
    public <T extends BaseServiceTick> T registerService(T serviceTick) {
        services.add(serviceTick);
        return serviceTick;
    }

    @Override
    public <T extends BaseServiceTick> T unregisterService(T serviceTick) {
        services.remove(serviceTick);
        return serviceTick;
    }
}
