// Stand-in for the Hytale server API: an online player, its entity, its chat and its permission nodes.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class PlayerRef implements CommandSender {
    /** The node that a server operator holds: it stands for every node. */
    public static final String ALL_PERMISSIONS = "*";

    private final UUID uuid;
    private final String username;
    private final Ref<EntityStore> reference;
    private final Consumer<String> chat;
    private final Set<String> permissions = new HashSet<>();

    public PlayerRef(UUID uuid, String username, Ref<EntityStore> reference, Consumer<String> chat) {
        this.uuid = uuid;
        this.username = username;
        this.reference = reference;
        this.chat = chat;
    }

    /** True while the player is online. */
    public boolean isValid() {
        return Universe.get().getPlayer(this.uuid) == this;
    }

    @Override
    public void sendMessage(Message message) {
        this.chat.accept(message.render());
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public String getUsername() {
        return this.username;
    }

    public void grantPermission(String node) {
        this.permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        return this.permissions.contains(node) || this.permissions.contains(ALL_PERMISSIONS);
    }

    public Ref<EntityStore> getReference() {
        return this.reference;
    }
}
