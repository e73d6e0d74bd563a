/*
 * Tracks unspent skill points as one counter, read by the HUD through CultivationManager; clone
 * copies it for profile snapshots.
 */
package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import plugin.siren.CultivationPlugin;

/** A player's skill tree: the points still to spend. */
public class SkillTreeComponent implements Component<EntityStore> {

    private int availablePoints;

    public static ComponentType<EntityStore, SkillTreeComponent> getComponentType() {
        return CultivationPlugin.get().getComponentType(SkillTreeComponent.class);
    }

    /**
     * A negative delta subtracts; the total has no lower or upper bound here.
     */
    public void addPoints(int delta) {
        this.availablePoints += delta;
    }

    public int getAvailablePoints() {
        return this.availablePoints;
    }

    @Override
    public SkillTreeComponent clone() {
        SkillTreeComponent copy = new SkillTreeComponent();
        copy.availablePoints = this.availablePoints;
        return copy;
    }
}
