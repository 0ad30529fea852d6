// Stand-in for the Estimote SDK (no registry serves it): only what SharedHelpers.kt names.
package com.estimote.sdk.connection.internal.protocols;

import com.estimote.sdk.connection.settings.Version;

public class PropertyDescriptor {
    public final Version availableFrom;

    PropertyDescriptor(Version availableFrom) {
        this.availableFrom = availableFrom;
    }

    public static class Builder {
        Version availableFrom;

        public Builder availableFrom(Version version) {
            this.availableFrom = version;
            return this;
        }

        public PropertyDescriptor build() {
            return new PropertyDescriptor(availableFrom);
        }
    }
}
