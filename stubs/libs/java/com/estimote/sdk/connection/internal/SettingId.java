// Stand-in for the Estimote SDK (no registry serves it): only what SharedHelpers.kt names.
package com.estimote.sdk.connection.internal;

public class SettingId {
}
