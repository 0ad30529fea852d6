// Stand-in for the Estimote SDK (no registry serves it): only what SharedHelpers.kt names.
package com.estimote.sdk.connection.internal;

import com.estimote.sdk.connection.internal.bluerock.BlueRock;

public class DeviceProperty {
    public static class Builder {
        BlueRock blueRock;
        String minSupportedAppVersion;
        boolean availableInBootloader;

        public Builder blueRock(BlueRock blueRock) {
            this.blueRock = blueRock;
            return this;
        }

        public Builder minSupportedAppVersion(String version) {
            this.minSupportedAppVersion = version;
            return this;
        }

        public Builder availableInBootloader(boolean available) {
            this.availableInBootloader = available;
            return this;
        }
    }
}
