// Stand-in for the Hytale server API: an argument the sender may leave out; it is then null.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

public class OptionalArg<T> extends Argument<T> {
    public OptionalArg(String name, ArgumentType<T> type) {
        super(name, type);
    }
}
