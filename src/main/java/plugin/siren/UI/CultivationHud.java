/*
 * Draws the cultivation HUD from a cultivation component and a skill-point count given at
 * construction; CultivationManager.refreshHud builds a new one for each refresh. build appends the
 * layout file and then fills its four labels.
 */
package plugin.siren.UI;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.player.hud.CustomUIHud;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;

import javax.annotation.Nonnull;

import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.Utils.Text;

/** The cultivation HUD: Hud/Cultivation.ui with the player's realm, stage, qi and skill points. */
public class CultivationHud extends CustomUIHud {

    /**
     * Kept as a reference, not a copy, so build reads the component's values at the time it runs.
     */
    private final CultivationComponent cultivation;
    private final int availablePoints;

    public CultivationHud(@Nonnull CultivationComponent cultivation, int availablePoints) {
        this.cultivation = cultivation;
        this.availablePoints = availablePoints;
    }

    @Override
    protected void build(@Nonnull UICommandBuilder builder) {
        // The layout goes in first so the selectors set below refer to its elements.
        builder.append("Hud/Cultivation.ui");
        builder.set("#Realm.Text", Text.of(this.cultivation.getRealm().getTranslationKey()));
        builder.set("#Stage.Text", Text.of(this.cultivation.getStage().getTranslationKey()));
        // Math.round gives the nearest whole number, rounding halves up: 12.5 qi shows as 13.
        builder.set("#Qi.Text", Message.raw(String.valueOf(Math.round(this.cultivation.getQi()))));
        builder.set("#Points.Text", Message.raw(String.valueOf(this.availablePoints)));
    }
}
