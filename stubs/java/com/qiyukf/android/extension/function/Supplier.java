// Stand-in for a utility of the Qiyu customer-service SDK (not served by any registry): a value factory.
package com.qiyukf.android.extension.function;

public interface Supplier<T> {

    T get();
}
