// Stand-in for a utility of the Qiyu customer-service SDK (not served by any registry): collection checks.
package com.qiyukf.android.extension.util;

import java.util.Map;

public class CollectionUtil {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
