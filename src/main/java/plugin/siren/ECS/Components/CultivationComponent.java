/*
 * Holds a player's realm, stage and qi as plain mutable fields; a new component starts at MORTAL,
 * EARLY and zero qi. clone copies all three, which ProfileManager uses to snapshot the live values
 * into a profile.
 */
package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import plugin.siren.CultivationPlugin;
import plugin.siren.ECS.Realms.CultivationRealm;
import plugin.siren.ECS.Realms.CultivationStage;

/** A player's cultivation: realm, stage within it, and qi. */
public class CultivationComponent implements Component<EntityStore> {

    private CultivationRealm realm = CultivationRealm.MORTAL;
    private CultivationStage stage = CultivationStage.EARLY;
    /**
     * Not bounded here; DuelManager's payout keeps it from dropping below 0 when a wager is lost.
     */
    private float qi;

    /**
     * Resolves through the plugin instance, so this returns null until setup has registered the
     * class.
     */
    public static ComponentType<EntityStore, CultivationComponent> getComponentType() {
        return CultivationPlugin.get().getComponentType(CultivationComponent.class);
    }

    @Nonnull
    public CultivationRealm getRealm() {
        return this.realm;
    }

    public void setRealm(@Nonnull CultivationRealm realm) {
        this.realm = realm;
    }

    @Nonnull
    public CultivationStage getStage() {
        return this.stage;
    }

    public void setStage(@Nonnull CultivationStage stage) {
        this.stage = stage;
    }

    public float getQi() {
        return this.qi;
    }

    public void setQi(float qi) {
        this.qi = qi;
    }

    @Override
    public CultivationComponent clone() {
        CultivationComponent copy = new CultivationComponent();
        copy.realm = this.realm;
        copy.stage = this.stage;
        copy.qi = this.qi;
        return copy;
    }
}
