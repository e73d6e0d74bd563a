// Stand-in for the Hytale server API: a plugin's HUD, built from a UI document and the values it sets.
package com.hypixel.hytale.server.core.entity.entities.player.hud;

import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;

public abstract class CustomUIHud {
    protected abstract void build(UICommandBuilder builder);
}
