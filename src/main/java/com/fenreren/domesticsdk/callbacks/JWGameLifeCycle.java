/*
 * Adds nothing to MeritGameLifeCycle and only republishes it under this package.
 */
package com.fenreren.domesticsdk.callbacks;

import com.belnevex.mtsdk.callbacks.MeritGameLifeCycle;

public interface JWGameLifeCycle extends MeritGameLifeCycle {

}
