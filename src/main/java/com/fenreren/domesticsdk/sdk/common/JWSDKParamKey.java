/*
 * Adds nothing to MeritSDKParamKey and only republishes it under this package.
 */
package com.fenreren.domesticsdk.sdk.common;

import com.belnevex.mtsdk.sdk.common.MeritSDKParamKey;

public class JWSDKParamKey extends MeritSDKParamKey {
}
