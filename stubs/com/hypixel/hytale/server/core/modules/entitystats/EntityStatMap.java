// Stand-in for the Hytale server API: an entity's stats; here only their maximums and its modifiers.
package com.hypixel.hytale.server.core.modules.entitystats;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.Map;

public class EntityStatMap implements Component<EntityStore> {
    public static final String HEALTH = "Health";
    /** Every stat's maximum before its modifiers. */
    private static final float BASE_MAX = 100f;
    private static final ComponentType<EntityStore, EntityStatMap> COMPONENT_TYPE = new ComponentType<>();

    private final Map<String, Map<String, Float>> maxModifiers = new HashMap<>();

    public static ComponentType<EntityStore, EntityStatMap> getComponentType() {
        return COMPONENT_TYPE;
    }

    /** Adds to the stat's maximum; a modifier with the same key is replaced. */
    public void putMaxModifier(String stat, String key, float amount) {
        this.maxModifiers.computeIfAbsent(stat, name -> new HashMap<>()).put(key, amount);
    }

    public float getMax(String stat) {
        return BASE_MAX + (float) this.maxModifiers.getOrDefault(stat, Map.of()).values().stream()
                .mapToDouble(Float::doubleValue).sum();
    }
}
