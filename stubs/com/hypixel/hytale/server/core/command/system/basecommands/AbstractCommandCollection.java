// Stand-in for the Hytale server API: a command that only holds subcommands.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;

import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;

public abstract class AbstractCommandCollection extends AbstractCommand {
    protected AbstractCommandCollection(String name, String descriptionKey) {
        super(name, descriptionKey);
    }

    @Override
    protected CompletableFuture<Void> execute(CommandContext context) {
        StringJoiner names = new StringJoiner("|", "Usage: /" + this.getName() + " <", ">");
        this.subCommands.forEach(sub -> names.add(sub.getName()));
        context.sender().sendMessage(Message.raw(names.toString()));
        return CompletableFuture.completedFuture(null);
    }
}
