// Stand-in for the Hytale server API: the base of a plugin's main class, with its registries.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.ComponentRegistryProxy;
import com.hypixel.hytale.event.EventRegistry;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class JavaPlugin {
    private final JavaPluginInit init;
    private final ComponentRegistryProxy<EntityStore> entityStoreRegistry = new ComponentRegistryProxy<>();

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    /** The server loads a plugin: setup, then start. */
    public final void load() {
        this.setup();
        this.start();
    }

    protected void setup() {
    }

    protected void start() {
    }

    public CommandRegistry getCommandRegistry() {
        return this.init.commandRegistry();
    }

    public ComponentRegistryProxy<EntityStore> getEntityStoreRegistry() {
        return this.entityStoreRegistry;
    }

    public EventRegistry getEventRegistry() {
        return this.init.eventRegistry();
    }
}
