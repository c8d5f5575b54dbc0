/*
 * Adds nothing to MeritApplication and only republishes it under this package.
 */
package com.fenreren.domesticsdk.requests;

import com.belnevex.mtsdk.requests.MeritApplication;

public class JWApplication extends MeritApplication {
}
