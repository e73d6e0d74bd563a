// Stand-in for the Hytale server API: turns one typed word into an argument's value.
package com.hypixel.hytale.server.core.command.system.arguments.types;

public interface ArgumentType<T> {
    /** Throws IllegalArgumentException for a word that is no value of this type. */
    T parse(String word);
}
