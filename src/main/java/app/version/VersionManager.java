/*
 * Hands out one lazily created shared instance, built under LOCK so concurrent first calls cannot
 * create two. getVersionInfo returns a new VersionInfo of 1.0.6 on each call.
 */
package app.version;

public class VersionManager {
    private static final Object LOCK = new Object();
    private static VersionManager instance;

    public static VersionManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new VersionManager();
            }
        }
        return instance;
    }

    public VersionInfo getVersionInfo() {
        return new VersionInfo(
                Integer.parseInt("1"),
                Integer.parseInt("0"),
                Integer.parseInt("6"));
    }

}
