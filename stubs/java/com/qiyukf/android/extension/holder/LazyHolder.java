// Stand-in for a utility of the Qiyu customer-service SDK (not served by any registry): a value built on first use.
package com.qiyukf.android.extension.holder;

import com.qiyukf.android.extension.function.Supplier;

/**
 * The supplier runs once, on the first get(); clear() forgets the value so the next get() builds
 * a new one.
 */
public class LazyHolder<T> {

    private final Supplier<? extends T> supplier;
    private volatile T value;

    public LazyHolder(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = supplier.get();
                    value = result;
                }
            }
        }
        return result;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public synchronized void clear() {
        value = null;
    }
}
