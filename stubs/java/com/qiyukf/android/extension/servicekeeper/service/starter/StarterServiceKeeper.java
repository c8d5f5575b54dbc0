// Stand-in for the Qiyu customer-service SDK (not served by any registry): the starter service keeper, recording what it is given.
package com.qiyukf.android.extension.servicekeeper.service.starter;

import com.qiyukf.android.extension.servicekeeper.keeper.BaseServiceKeeper;

public class StarterServiceKeeper extends BaseServiceKeeper {
}
