// Stand-in for the Qiyu customer-service SDK (not served by any registry): a keeper of one kind of service.
package com.qiyukf.android.extension.servicekeeper.keeper;

import com.qiyukf.android.extension.servicekeeper.controller.ServiceKeeperApi;
import com.qiyukf.android.extension.servicekeeper.service.BaseServiceTick;

public interface IServiceKeeper {

    void attach(ServiceKeeperApi api);

    void init();

    void destroy();

    <T extends BaseServiceTick> T registerService(T serviceTick);

    <T extends BaseServiceTick> T unregisterService(T serviceTick);
}
