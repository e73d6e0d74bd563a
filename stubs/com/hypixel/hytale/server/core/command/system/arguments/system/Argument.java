// Stand-in for the Hytale server API: an argument a command declares; its value is in the context.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

public abstract class Argument<T> {
    private final String name;
    private final ArgumentType<T> type;

    protected Argument(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public ArgumentType<T> getType() {
        return this.type;
    }

    public boolean provided(CommandContext context) {
        return context.provided(this);
    }

    public T get(CommandContext context) {
        return context.get(this);
    }
}
