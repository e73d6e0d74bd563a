// Stand-in for the Hytale server API: a command only a player runs, given the player's entity.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.concurrent.CompletableFuture;

public abstract class AbstractPlayerCommand extends AbstractCommand {
    protected AbstractPlayerCommand(String name, String descriptionKey) {
        super(name, descriptionKey);
    }

    @Override
    protected final CompletableFuture<Void> execute(CommandContext context) {
        PlayerRef playerRef = context.senderAs(PlayerRef.class);
        if (playerRef == null) {
            context.sender().sendMessage(Message.raw("This command must be run by a player."));
        } else {
            Ref<EntityStore> ref = playerRef.getReference();
            this.execute(context, ref.getStore(), ref, playerRef, Universe.get().getDefaultWorld());
        }
        return CompletableFuture.completedFuture(null);
    }

    protected abstract void execute(CommandContext context, Store<EntityStore> store, Ref<EntityStore> ref,
                                    PlayerRef playerRef, World world);
}
