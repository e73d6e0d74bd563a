/*
 * Stores the player's race, HUMAN by default; clone gives a separate component with the same race,
 * used when a profile saves the live one.
 */
package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import plugin.siren.CultivationPlugin;
import plugin.siren.ECS.Races.PlayerRace;

/** A player's race. */
public class RaceComponent implements Component<EntityStore> {

    private PlayerRace race = PlayerRace.HUMAN;

    /**
     * Returns null until the plugin's setup has registered this class.
     */
    public static ComponentType<EntityStore, RaceComponent> getComponentType() {
        return CultivationPlugin.get().getComponentType(RaceComponent.class);
    }

    @Nonnull
    public PlayerRace getRace() {
        return this.race;
    }

    public void setRace(@Nonnull PlayerRace race) {
        this.race = race;
    }

    @Override
    public RaceComponent clone() {
        RaceComponent copy = new RaceComponent();
        copy.race = this.race;
        return copy;
    }
}
