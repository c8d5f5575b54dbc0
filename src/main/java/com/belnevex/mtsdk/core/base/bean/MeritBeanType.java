package com.belnevex.mtsdk.core.base.bean;

/**
 * 网络请求参数基类
 */
public interface MeritBeanType {
}
