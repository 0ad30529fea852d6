// Stand-in for the Estimote SDK (no registry serves it): only what SharedHelpers.kt names.
package com.estimote.sdk.connection.internal;

import com.estimote.sdk.connection.settings.DeviceSetting;

public class DeviceSettingBuilder {
    public Step newBuilder(SettingId id) {
        return new Step(id);
    }

    public static class Step {
        final SettingId id;
        boolean readable, writable;

        Step(SettingId id) {
            this.id = id;
        }

        public Step defaultRead() {
            readable = true;
            return this;
        }

        public Step defaultWrite() {
            writable = true;
            return this;
        }

        public DeviceSetting build() {
            return new DeviceSetting(id, readable, writable);
        }
    }
}
