// Stand-in for the Qiyu customer-service SDK (not served by any registry): the service-keeper interface the project's ServiceKeeperController implements.
package com.qiyukf.android.extension.servicekeeper.controller;

import com.qiyukf.android.extension.servicekeeper.exception.ServiceKeeperException;
import com.qiyukf.android.extension.servicekeeper.service.BaseServiceTick;

public interface ServiceKeeperApi {

    <T extends BaseServiceTick> T registerService(T serviceTick) throws ServiceKeeperException;

    <T extends BaseServiceTick> T unregisterService(T serviceTick);

    void registerServices();

    void cleanAll();
}
