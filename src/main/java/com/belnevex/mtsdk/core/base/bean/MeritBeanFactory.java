/*
 * Contract for beans that fill themselves from a Context.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;

public interface MeritBeanFactory<T extends MeritBeanType>{
    /**
     * 生成一个可被正常传输的bean
     * @return
     */
    T create(Context context);
}
