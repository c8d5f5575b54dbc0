// Stand-in for the Qiyu customer-service SDK (not served by any registry): the observable service keeper, recording what it is given.
package com.qiyukf.android.extension.servicekeeper.service.observable;

import com.qiyukf.android.extension.servicekeeper.keeper.BaseServiceKeeper;

public class ObservableServiceKeeper extends BaseServiceKeeper {
}
