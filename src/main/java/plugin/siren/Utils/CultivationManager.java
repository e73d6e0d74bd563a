package plugin.siren.Utils;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.ECS.Components.SkillTreeComponent;
import plugin.siren.UI.CultivationHud;

/** A player's rank labels, the stats its realm gives, and the cultivation HUD. */
public final class CultivationManager {

    /** Key of the Health max modifier; putting it again replaces the one before. */
    private static final String REALM_MODIFIER = "cultivation_realm";
    /** Health max that each step up, stage by stage and realm by realm, adds. */
    private static final float HEALTH_PER_STEP = 10f;

    private CultivationManager() {
    }

    @Nonnull
    public static Message getRankLabel(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                       @Nonnull CultivationComponent cultivation) {
        return Text.of(cultivation.getRealm().getTranslationKey());
    }

    @Nonnull
    public static Message getSubRankLabel(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                          @Nonnull CultivationComponent cultivation) {
        return Text.of(cultivation.getStage().getTranslationKey());
    }

    /** Each realm spans four stages; every step of the two adds Health max. */
    public static void applyRealmStats(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                       @Nonnull CultivationComponent cultivation) {
        EntityStatMap stats = store.getComponent(ref, EntityStatMap.getComponentType());
        if (stats == null) {
            return;
        }
        int steps = cultivation.getRealm().ordinal() * 4 + cultivation.getStage().ordinal();
        stats.putMaxModifier(EntityStatMap.HEALTH, REALM_MODIFIER, steps * HEALTH_PER_STEP);
    }

    /** Shows the HUD with the realm, the stage, the qi and the available skill points. */
    public static void refreshHud(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                  @Nonnull CultivationComponent cultivation) {
        Player player = store.getComponent(ref, Player.getComponentType());
        if (player == null) {
            return;
        }
        SkillTreeComponent tree = store.getComponent(ref, SkillTreeComponent.getComponentType());
        player.getHudManager().setCustomHud(
                new CultivationHud(cultivation, tree == null ? 0 : tree.getAvailablePoints()));
    }
}
