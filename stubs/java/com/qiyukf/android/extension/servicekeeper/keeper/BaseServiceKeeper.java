// Stand-in for the Qiyu customer-service SDK (not served by any registry): what the stand-in keepers share.
package com.qiyukf.android.extension.servicekeeper.keeper;

import com.qiyukf.android.extension.servicekeeper.controller.ServiceKeeperApi;
import com.qiyukf.android.extension.servicekeeper.service.BaseServiceTick;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the registered services and records attach, init and destroy in public fields, so a test
 * can see what the controller did with the keeper.
 */
public abstract class BaseServiceKeeper implements IServiceKeeper {

    public volatile ServiceKeeperApi api;
    public volatile boolean initialized;
    public volatile boolean destroyed;
    public final Set<BaseServiceTick> services = new CopyOnWriteArraySet<>();

    @Override
    public void attach(ServiceKeeperApi api) {
        this.api = api;
    }

    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public void destroy() {
        services.clear();
        destroyed = true;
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
