/*
 * Adds nothing to MeritReportEventName and only republishes it under this package.
 */
package com.fenreren.domesticsdk;

import com.belnevex.mtsdk.MeritReportEventName;

public class JWReportEventName extends MeritReportEventName {
}
