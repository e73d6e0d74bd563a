// Stand-in for the Hytale server API: an argument the sender must give.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

public class RequiredArg<T> extends Argument<T> {
    public RequiredArg(String name, ArgumentType<T> type) {
        super(name, type);
    }
}
