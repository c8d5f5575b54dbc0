/*
 * Adds nothing to MeritBoolCallback and only republishes it under this package.
 */
package com.fenreren.domesticsdk.callbacks;

import com.belnevex.mtsdk.callbacks.MeritBoolCallback;

public interface JWBoolCallback extends MeritBoolCallback {
}
