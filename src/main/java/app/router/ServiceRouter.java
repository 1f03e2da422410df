/*
 * Looks up one implementation per service interface through ServiceLoader and caches it.
 */
package app.router;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import app.debug.DebugLog;

/**
 * Finds the implementation of a service interface that an optional module registers in
 * META-INF/services. Each found implementation is kept, so every caller gets the same one.
 */
public class ServiceRouter {
    private static final ServiceRouter instance = new ServiceRouter();

    /**
     * Only successful lookups are stored, so a service with no implementation is searched for
     * again on every call.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceRouter getInstance() {
        return instance;
    }

    /** The first implementation ServiceLoader finds, or null when no module provides one. */
    public <T> T getService(Class<T> service) {
        Object found = services.get(service);
        if (found == null) {
            // Only the first implementation listed is used; any others are ignored.
            Iterator<T> it = ServiceLoader.load(service).iterator();
            if (!it.hasNext()) {
                DebugLog.log("COM-ServiceRouter", "no implementation of " + service.getName());
                return null;
            }
            // putIfAbsent followed by the re-read means that two threads racing on a first lookup
            // both return whichever instance was stored first.
            services.putIfAbsent(service, it.next());
            found = services.get(service);
        }
        // Stored values were each loaded for that same interface, so the cast matches.
        return service.cast(found);
    }
}
