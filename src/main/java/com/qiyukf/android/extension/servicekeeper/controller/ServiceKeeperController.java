/*
 * Keeps one lazily built service keeper for each UniqueIdType and routes service registration to
 * the keeper matching the service's id type. registerServices must run first. Before that, or
 * after cleanAll, any registerService or unregisterService call throws
 * ServiceKeeperNotFoundException. Each keeper is created, attached to this controller and
 * initialised on first lookup. The IPC keepers share one IPC client, created and connected on
 * first use, which reports connection events back to this controller. cleanAll destroys the
 * keepers that were built, empties the map and disconnects the client if it was created.
 */
package com.qiyukf.android.extension.servicekeeper.controller;

import android.content.Context;
import android.os.Process;

import androidx.annotation.NonNull;

import com.qiyukf.android.extension.function.Supplier;
import com.qiyukf.android.extension.holder.LazyHolder;
import com.qiyukf.android.extension.log.Logger;
import com.qiyukf.android.extension.servicekeeper.exception.ServiceKeeperException;
import com.qiyukf.android.extension.servicekeeper.exception.ServiceKeeperNotFoundException;
import com.qiyukf.android.extension.servicekeeper.id.UniqueId;
import com.qiyukf.android.extension.servicekeeper.id.UniqueIdType;
import com.qiyukf.android.extension.servicekeeper.keeper.IServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.BaseServiceTick;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClientImpl;
import com.qiyukf.android.extension.servicekeeper.service.ipc.connection.IpcConnectionListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.lock.IpcLockServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.IpcObservableServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.process.ProcessInfo;
import com.qiyukf.android.extension.servicekeeper.service.observable.ObservableServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.proxy.ProxyServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.starter.StarterServiceKeeper;
import com.qiyukf.android.extension.util.CollectionUtil;
import com.qiyukf.android.extension.util.ProcessUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceKeeperController implements ServiceKeeperApi, IpcConnectionListener {
    /**
     * The client is created on the first get. Its listener is set before connect, so connection
     * callbacks reach this controller.
     */
    private final LazyHolder<IpcClient> ipcServiceHolder = new LazyHolder<>(new Supplier<IpcClient>() {
        @Override
        public final IpcClient get() {
            final IpcClientImpl client = new IpcClientImpl(ServiceKeeperController.this.appContext, ServiceKeeperController.this.ipcConfig);
            client.setConnectionListener(ServiceKeeperController.this);
            client.connect();
            return client;
        }
    });
    /**
     * Each value wraps a factory, so a keeper is built only when its type is first looked up.
     */
    private ConcurrentHashMap<UniqueIdType, LazyHolder<IServiceKeeper>> serviceKeepers = new ConcurrentHashMap<>();
    @NonNull
    private Context appContext;
    @NonNull
    private ProcessInfo ipcConfig;

    private ServiceKeeperController(@NonNull Context context, @NonNull ProcessInfo processInfo) {
        // Only the application context is kept, so the controller does not hold on to the Activity
        // or Service that created it.
        this.appContext = context.getApplicationContext();
        this.ipcConfig = processInfo;
    }

    public ServiceKeeperController(@NonNull Context context) {
        this(context, ProcessUtil.getCurrentProcessInfo());
    }

    public ServiceKeeperController(@NonNull Context context, @NonNull String processName) {
        // Describes the current process by package name, the given process name and this process's
        // pid.
        this(context, new ProcessInfo(context.getPackageName(), processName, Process.myPid()));
    }

    @Override
    public void onIpcDisconnected() {
    }

    @Override
    public final <ServiceTick extends BaseServiceTick> ServiceTick registerService(@NonNull ServiceTick serviceTick) throws ServiceKeeperException {
        // The keeper is chosen by the type of the service's UniqueId, and the call returns
        // whatever that keeper returns.
        return getServiceKeeper(serviceTick.getUniqueId()).registerService(serviceTick);
    }

    @Override
    public final <ServiceTick extends BaseServiceTick> ServiceTick unregisterService(@NonNull ServiceTick serviceTick) {
        return getServiceKeeper(serviceTick.getUniqueId()).unregisterService(serviceTick);
    }

    @Override
    public final void registerServices() {
        // Starts from an empty map, so each type maps to exactly one holder registered below.
        this.serviceKeepers.clear();
        registerServiceKeeper(UniqueIdType.STARTER_SERVICE_UNIQUE_ID, new Supplier<StarterServiceKeeper>() {
            @Override
            public final StarterServiceKeeper get() {
                return new StarterServiceKeeper();
            }
        });
        registerServiceKeeper(UniqueIdType.PROXY_SERVICE_UNIQUE_ID, new Supplier<ProxyServiceKeeper>() {
            @Override
            public final ProxyServiceKeeper get() {
                return new ProxyServiceKeeper();
            }
        });
        registerServiceKeeper(UniqueIdType.OBSERVABLE_SERVICE_UNIQUE_ID, new Supplier<ObservableServiceKeeper>() {
            @Override
            public final ObservableServiceKeeper get() {
                return new ObservableServiceKeeper();
            }
        });
        // Only these two keepers read ipcServiceHolder, so building either one creates and
        // connects the shared IPC client.
        registerServiceKeeper(UniqueIdType.IPC_OBSERVABLE_SERVICE_UNIQUE_ID, new Supplier<IpcObservableServiceKeeper>() {
            @Override
            public final IpcObservableServiceKeeper get() {
                return new IpcObservableServiceKeeper(ServiceKeeperController.this.ipcServiceHolder.get());
            }
        });
        registerServiceKeeper(UniqueIdType.IPC_LOCK_UNIQUE_ID, new Supplier<IpcLockServiceKeeper>() {
            @Override
            public final IpcLockServiceKeeper get() {
                return new IpcLockServiceKeeper(ServiceKeeperController.this.ipcServiceHolder.get());
            }
        });
    }

    @Override
    public final void cleanAll() {
        if (!CollectionUtil.isEmpty(this.serviceKeepers)) {
            for (Map.Entry<UniqueIdType, LazyHolder<IServiceKeeper>> entry : this.serviceKeepers.entrySet()) {
                LazyHolder<IServiceKeeper> holder = entry.getValue();
                try {
                    // Holders that are still empty are skipped, so keepers that were never used
                    // are not created just to be destroyed.
                    if (!holder.isEmpty()) {
                        holder.get().destroy();
                    }
                } catch (Throwable throwable) {
                    // A failure in one keeper's destroy is logged with its type, and the loop goes
                    // on with the others.
                    Logger.error("[ServiceKeeperController]cleanAll, error service unique id type[" + entry.getKey() + "]: ", throwable);
                }
            }
            this.serviceKeepers.clear();
        }
        // Runs even when the map is already empty, so a client created earlier is still
        // disconnected and dropped.
        if (!this.ipcServiceHolder.isEmpty()) {
            this.ipcServiceHolder.get().disconnect();
            this.ipcServiceHolder.clear();
        }
    }

    private <ServiceKeeper extends IServiceKeeper> void registerServiceKeeper(@NonNull UniqueIdType type, @NonNull final Supplier<ServiceKeeper> supplier) {
        this.serviceKeepers.put(type, new LazyHolder<IServiceKeeper>(new Supplier<IServiceKeeper>() {
            @Override
            public final IServiceKeeper get() {
                ServiceKeeper serviceKeeper = supplier.get();
                // Attach comes before init, so the keeper already has its controller when init
                // runs.
                serviceKeeper.attach(ServiceKeeperController.this);
                serviceKeeper.init();
                return serviceKeeper;
            }
        }));
    }

    @NonNull
    private <ServiceKeeper extends IServiceKeeper> ServiceKeeper getServiceKeeper(@NonNull UniqueId<ServiceKeeper> uniqueId) {
        return getServiceKeeper(uniqueId.getType());
    }

    @NonNull
    private <ServiceKeeper extends IServiceKeeper> ServiceKeeper getServiceKeeper(@NonNull UniqueIdType type) {
        LazyHolder<IServiceKeeper> holder = this.serviceKeepers.get(type);
        if (holder != null) {
            // This cast is unchecked. If the caller's expected keeper type differs from the one
            // registered for this type, a ClassCastException arises at the call site.
            return (ServiceKeeper) holder.get();
        }
        throw new ServiceKeeperNotFoundException("[ServiceKeeperController]getServiceKeeper, ServiceKeeper not found with UniqueId type " + type);
    }
}
