// Stand-in for the Estimote SDK (no registry serves it): only what SharedHelpers.kt names.
package com.estimote.sdk.connection.settings;

import com.estimote.sdk.connection.internal.SettingId;

public class DeviceSetting {
    public final SettingId id;
    public final boolean readable, writable;

    public DeviceSetting(SettingId id, boolean readable, boolean writable) {
        this.id = id;
        this.readable = readable;
        this.writable = writable;
    }
}
