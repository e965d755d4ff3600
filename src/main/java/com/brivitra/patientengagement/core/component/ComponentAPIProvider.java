package com.brivitra.patientengagement.core.component;

import java.util.EnumMap;
import java.util.Map;

/**
 * The registry of component APIs; the app registers them at start.
 */
public class ComponentAPIProvider {
    private static final ComponentAPIProvider instance = new ComponentAPIProvider();
    private final Map<ComponentAPIKey, IComponentAPI> apis = new EnumMap<>(ComponentAPIKey.class);

    public static ComponentAPIProvider getInstance() {
        return instance;
    }

    public synchronized void register(ComponentAPIKey key, IComponentAPI api) {
        // Registering again under a key replaces the earlier API. A null key throws.
        apis.put(key, api);
    }

    /**
     * The API registered under the key, or null when none is, or it is not of that type.
     */
    public synchronized <T extends IComponentAPI> T getComponentAPI(ComponentAPIKey key, Class<T> type) {
        IComponentAPI api = apis.get(key);
        // isInstance is false for null, so a missing API and one of the wrong type both give null,
        // never a ClassCastException.
        return type.isInstance(api) ? type.cast(api) : null;
    }
}
