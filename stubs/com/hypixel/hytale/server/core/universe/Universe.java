// Stand-in for the Hytale server API: the online players and the one world they stand in.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.server.core.universe.world.World;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Universe {
    private static Universe instance;

    private final Map<UUID, PlayerRef> players = new LinkedHashMap<>();
    private final World defaultWorld = new World();

    /** A new, empty universe, which get() returns from then on. */
    public static Universe start() {
        instance = new Universe();
        return instance;
    }

    public static Universe get() {
        return instance;
    }

    public PlayerRef getPlayer(UUID uuid) {
        return this.players.get(uuid);
    }

    public PlayerRef getPlayerByUsername(String username) {
        return this.players.values().stream()
                .filter(player -> player.getUsername().equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    public void addPlayer(PlayerRef player) {
        this.players.put(player.getUuid(), player);
    }

    public World getDefaultWorld() {
        return this.defaultWorld;
    }
}
