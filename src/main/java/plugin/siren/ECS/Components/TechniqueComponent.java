/*
 * Keeps an ordered list of named presets and the index of the active one. The constructor seeds
 * one preset, and removePreset refuses to drop the last one, so the active index always has an
 * entry. Adding stops at the API's preset limit. clone rebuilds the presets by name into a fresh
 * list, so a saved profile holds no Preset objects shared with the live component.
 */
package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import plugin.siren.API.CultivationAPI;
import plugin.siren.CultivationPlugin;

/** A player's technique presets: named loadouts, one of them active. There is always at least one. */
public class TechniqueComponent implements Component<EntityStore> {

    private final List<Preset> presets = new ArrayList<>();
    private int activePresetIndex;

    public TechniqueComponent() {
        // With the list empty, the null name makes this first preset "Preset 1".
        this.addPreset(null);
    }

    public static ComponentType<EntityStore, TechniqueComponent> getComponentType() {
        return CultivationPlugin.get().getComponentType(TechniqueComponent.class);
    }

    /** Returns the new preset's index, or -1 at the preset limit. A blank name gives "Preset N". */
    public int addPreset(@Nullable String name) {
        if (this.presets.size() >= CultivationAPI.getMaxTechniquePresets()) {
            return -1;
        }
        // The default number comes from the size before the add: with two presets, the new one is
        // "Preset 3". A given name is stored as passed, without trimming.
        this.presets.add(new Preset(name == null || name.isBlank() ? "Preset " + (this.presets.size() + 1) : name));
        return this.presets.size() - 1;
    }

    public boolean setActivePreset(int index) {
        if (index < 0 || index >= this.presets.size()) {
            return false;
        }
        this.activePresetIndex = index;
        return true;
    }

    public int getActivePresetIndex() {
        return this.activePresetIndex;
    }

    @Nonnull
    public String getActivePresetName() {
        // The index stays in range because setActivePreset checks bounds and removePreset shifts
        // it after a removal.
        return this.presets.get(this.activePresetIndex).getName();
    }

    public int getPresetCount() {
        return this.presets.size();
    }

    @Nonnull
    public List<Preset> getPresets() {
        return this.presets;
    }

    public boolean renameActivePreset(@Nullable String name) {
        if (name == null || name.isBlank()) {
            return false;
        }
        this.presets.get(this.activePresetIndex).name = name.trim();
        return true;
    }

    /** False for the only preset. The active index stays on the same preset, or where it was removed. */
    public boolean removePreset(int index) {
        if (this.presets.size() <= 1 || index < 0 || index >= this.presets.size()) {
            return false;
        }
        this.presets.remove(index);
        // Example with A, B, C and C active at 2: removing 0 moves active to 1, still C. Removing
        // 2 leaves size 2, equal to the index, so active drops to 1 (B). Removing a preset after
        // the active one leaves the index alone.
        if (index < this.activePresetIndex || this.activePresetIndex == this.presets.size()) {
            this.activePresetIndex--;
        }
        return true;
    }

    @Override
    public TechniqueComponent clone() {
        // The constructor already adds a default preset, so it is cleared before copying.
        TechniqueComponent copy = new TechniqueComponent();
        copy.presets.clear();
        // New Preset objects, so renaming in one component doesn't change the other.
        this.presets.forEach(preset -> copy.presets.add(new Preset(preset.name)));
        copy.activePresetIndex = this.activePresetIndex;
        return copy;
    }

    public static class Preset {

        private String name;

        /**
         * Private, so presets are only made by this component.
         */
        private Preset(@Nonnull String name) {
            this.name = name;
        }

        @Nonnull
        public String getName() {
            return this.name;
        }
    }
}
