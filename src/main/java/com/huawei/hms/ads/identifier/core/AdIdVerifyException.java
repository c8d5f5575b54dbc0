/*
 * Declares a checked exception that carries only a message string.
 */
package com.huawei.hms.ads.identifier.core;

public class AdIdVerifyException extends Exception {
    public AdIdVerifyException(String message) {
        super(message);
    }
}
