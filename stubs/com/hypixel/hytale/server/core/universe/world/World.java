// Stand-in for the Hytale server API: a world and the store of its entities.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class World {
    private final EntityStore entityStore = new EntityStore();

    public EntityStore getEntityStore() {
        return this.entityStore;
    }
}
