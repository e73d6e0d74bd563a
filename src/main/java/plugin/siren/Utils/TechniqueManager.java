/*
 * Hands out a player's technique-preset component, creating and attaching an empty one the first
 * time a player without it is asked for.
 */
package plugin.siren.Utils;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import plugin.siren.ECS.Components.TechniqueComponent;

public final class TechniqueManager {

    private TechniqueManager() {
    }

    /** The player's technique presets; a player without them gets a new component. */
    @Nonnull
    public static TechniqueComponent getOrCreate(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref) {
        TechniqueComponent technique = store.getComponent(ref, TechniqueComponent.getComponentType());
        if (technique == null) {
            technique = new TechniqueComponent();
            // Storing the new component means the next call finds it instead of making another.
            store.addComponent(ref, TechniqueComponent.getComponentType(), technique);
        }
        return technique;
    }
}
