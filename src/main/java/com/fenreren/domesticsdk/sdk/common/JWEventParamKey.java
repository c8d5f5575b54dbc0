/*
 * Adds nothing to MeritEventParamKey and only republishes it under this package.
 */
package com.fenreren.domesticsdk.sdk.common;

import com.belnevex.mtsdk.sdk.common.MeritEventParamKey;

public class JWEventParamKey extends MeritEventParamKey {
}
