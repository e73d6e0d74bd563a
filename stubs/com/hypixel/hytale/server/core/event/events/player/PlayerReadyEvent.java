// Stand-in for the Hytale server API: fired when a joining player's entity is in the world.
package com.hypixel.hytale.server.core.event.events.player;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public record PlayerReadyEvent(Ref<EntityStore> playerRef) {
}
