// Stand-in for the Hytale server API: one run of a command, its sender and its argument values.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.command.system.arguments.system.Argument;
import com.hypixel.hytale.server.core.universe.PlayerRef;

import java.util.Map;

public class CommandContext {
    private final CommandSender sender;
    private final Map<Argument<?>, Object> values;

    public CommandContext(CommandSender sender, Map<Argument<?>, Object> values) {
        this.sender = sender;
        this.values = values;
    }

    public CommandSender sender() {
        return this.sender;
    }

    public boolean isPlayer() {
        return this.sender instanceof PlayerRef;
    }

    public <T> T senderAs(Class<T> type) {
        return type.isInstance(this.sender) ? type.cast(this.sender) : null;
    }

    public boolean provided(Argument<?> argument) {
        return this.values.containsKey(argument);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Argument<T> argument) {
        return (T) this.values.get(argument);
    }
}
