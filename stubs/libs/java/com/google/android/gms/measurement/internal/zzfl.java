// Stand-in for a Play services measurement internal class: the served play-services-measurement-impl (17.0.0)
// has a zzfl without these members. Only what SharedHelpers.kt names: zzat() gives the log, whose info (zzb),
// error (zze) and debug (zzk) channels write through android.util.Log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class zzfl {
    private final Logger logger = new Logger();

    public Logger zzat() {
        return logger;
    }

    public static final class Logger {
        public Channel zzb() {
            return new Channel(Log.INFO);
        }

        public Channel zze() {
            return new Channel(Log.ERROR);
        }

        public Channel zzk() {
            return new Channel(Log.DEBUG);
        }
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "Measurement", String.valueOf(message));
        }
    }
}
