/*
 * Process-wide static flags: an initialization flag guarded by the shared lock object, plus a
 * counter.
 */
package app.gms;

import javax.annotation.concurrent.GuardedBy;

public final class SharedState {
    public static Object lock = new Object();
    @GuardedBy("lock")
    public static boolean isInitialized = false;
    public static int counter = 0;
}
