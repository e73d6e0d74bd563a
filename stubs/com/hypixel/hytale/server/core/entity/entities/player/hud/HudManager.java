// Stand-in for the Hytale server API: shows a player's HUD; here, one line of what it sets.
package com.hypixel.hytale.server.core.entity.entities.player.hud;

import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;

import java.util.function.Consumer;

public class HudManager {
    private final Consumer<String> screen;

    public HudManager(Consumer<String> screen) {
        this.screen = screen;
    }

    public void setCustomHud(CustomUIHud hud) {
        UICommandBuilder builder = new UICommandBuilder();
        hud.build(builder);
        this.screen.accept(builder.toString());
    }
}
