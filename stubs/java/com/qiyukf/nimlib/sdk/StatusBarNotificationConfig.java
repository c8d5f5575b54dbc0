// Stand-in for the Qiyu customer-service SDK (not served by any registry): status-bar notification settings, left at their defaults.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
