/*
 * Lets an admin put a player into any race: the race is written to the given race component first,
 * and the realm stats are recomputed after that from the cultivation component, for the same
 * entity.
 */
package plugin.siren.Utils;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.ECS.Components.RaceComponent;
import plugin.siren.ECS.Races.PlayerRace;

public final class RaceManager {

    private RaceManager() {
    }

    /** Sets the race without any of a player's own race-change rules, then re-applies the realm stats. */
    public static void adminSetRace(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                    @Nonnull RaceComponent raceComponent, @Nonnull CultivationComponent cultivation,
                                    @Nonnull PlayerRace race) {
        raceComponent.setRace(race);
        CultivationManager.applyRealmStats(store, ref, cultivation);
    }
}
