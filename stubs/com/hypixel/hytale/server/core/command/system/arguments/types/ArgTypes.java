// Stand-in for the Hytale server API: the argument types the project declares.
package com.hypixel.hytale.server.core.command.system.arguments.types;

import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;

public final class ArgTypes {
    public static final ArgumentType<String> STRING = word -> word;
    public static final ArgumentType<Integer> INTEGER = Integer::valueOf;
    /** An online player's name; null for anyone else. */
    public static final ArgumentType<PlayerRef> PLAYER_REF = word -> Universe.get().getPlayerByUsername(word);

    private ArgTypes() {
    }
}
