// Stand-in for the Qiyu customer-service SDK (not served by any registry): names the keeper a service belongs to.
package com.qiyukf.android.extension.servicekeeper.id;

import com.qiyukf.android.extension.servicekeeper.keeper.IServiceKeeper;

public class UniqueId<K extends IServiceKeeper> {

    private final UniqueIdType type;

    public UniqueId(UniqueIdType type) {
        this.type = type;
    }

    public UniqueIdType getType() {
        return type;
    }
}
