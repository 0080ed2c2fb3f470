// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Providers of services (such as Vault's economy) by the type they serve. */
public class ServicesManager {

    private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

    public <T> void register(Class<T> service, T provider) {
        // Registering again replaces the provider; Bukkit keeps both and loads the higher
        // priority.
        providers.put(service, provider);
    }

    /** The provider of the service, or null. */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
