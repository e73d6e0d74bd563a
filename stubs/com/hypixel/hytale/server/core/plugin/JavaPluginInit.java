// Stand-in for the Hytale server API: what the server hands a plugin it loads.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.event.EventRegistry;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;

public record JavaPluginInit(CommandRegistry commandRegistry, EventRegistry eventRegistry) {
}
