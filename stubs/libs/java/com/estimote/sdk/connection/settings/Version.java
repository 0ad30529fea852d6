// Stand-in for the Estimote SDK (no registry serves it): only what SharedHelpers.kt names.
package com.estimote.sdk.connection.settings;

public class Version {
    public final int major, minor;

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}
