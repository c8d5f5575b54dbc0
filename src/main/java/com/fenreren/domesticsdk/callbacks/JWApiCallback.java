/*
 * Adds nothing to MeritApiCallback and only republishes it under this package.
 */
package com.fenreren.domesticsdk.callbacks;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;

public interface JWApiCallback extends MeritApiCallback {
}
