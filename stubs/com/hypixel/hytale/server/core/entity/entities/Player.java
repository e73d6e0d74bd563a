// Stand-in for the Hytale server API: the component that makes an entity a player.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.entity.entities.player.hud.HudManager;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class Player implements Component<EntityStore> {
    private static final ComponentType<EntityStore, Player> COMPONENT_TYPE = new ComponentType<>();

    private final HudManager hudManager;

    public Player(HudManager hudManager) {
        this.hudManager = hudManager;
    }

    public static ComponentType<EntityStore, Player> getComponentType() {
        return COMPONENT_TYPE;
    }

    public HudManager getHudManager() {
        return this.hudManager;
    }
}
