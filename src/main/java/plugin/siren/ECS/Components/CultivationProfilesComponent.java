package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import plugin.siren.CultivationPlugin;

/**
 * A player's character profiles: saved games, one of them active. A test profile, when there is one,
 * is the active and the last slot.
 */
public class CultivationProfilesComponent implements Component<EntityStore> {

    private final List<Profile> profiles = new ArrayList<>(List.of(new Profile("Profile 1", -1L)));
    private int activeIndex;
    /** The profile the test profile returns to; null outside a test profile. */
    @Nullable
    private Profile testReturn;

    public static ComponentType<EntityStore, CultivationProfilesComponent> getComponentType() {
        return CultivationPlugin.get().getComponentType(CultivationProfilesComponent.class);
    }

    /** The slots in order; ProfileManager adds and removes through this list. */
    @Nonnull
    public List<Profile> getProfiles() {
        return this.profiles;
    }

    @Nullable
    public Profile getProfile(int index) {
        return index >= 0 && index < this.profiles.size() ? this.profiles.get(index) : null;
    }

    public int getProfileCount() {
        return this.profiles.size();
    }

    public int getRealProfileCount() {
        return (int) this.profiles.stream().filter(profile -> !profile.isTest()).count();
    }

    public int getActiveIndex() {
        return this.activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    @Nullable
    public Profile getActiveProfile() {
        return this.getProfile(this.activeIndex);
    }

    public boolean isTestActive() {
        Profile active = this.getActiveProfile();
        return active != null && active.isTest();
    }

    @Nullable
    public Profile getTestReturn() {
        return this.testReturn;
    }

    public void setTestReturn(@Nullable Profile testReturn) {
        this.testReturn = testReturn;
    }

    /** One slot: its name and the components saved when it was left (null before that). */
    public static class Profile {

        private String name;
        /** When a test profile expires; -1 for a real profile. */
        private final long expiresAt;
        @Nullable
        private CultivationComponent cultivation;
        @Nullable
        private SkillTreeComponent skillTree;
        @Nullable
        private RaceComponent race;
        @Nullable
        private TechniqueComponent technique;

        public Profile(@Nonnull String name, long expiresAt) {
            this.name = name;
            this.expiresAt = expiresAt;
        }

        @Nonnull
        public String getName() {
            return this.name;
        }

        public void setName(@Nonnull String name) {
            this.name = name;
        }

        public boolean isTest() {
            return this.expiresAt >= 0L;
        }

        /** -1 for a real profile; for the test profile the time left, never below 0. */
        public long remainingMillis(long now) {
            return this.isTest() ? Math.max(0L, this.expiresAt - now) : -1L;
        }

        @Nullable
        public CultivationComponent getCultivation() {
            return this.cultivation;
        }

        @Nullable
        public SkillTreeComponent getSkillTree() {
            return this.skillTree;
        }

        @Nullable
        public RaceComponent getRace() {
            return this.race;
        }

        @Nullable
        public TechniqueComponent getTechnique() {
            return this.technique;
        }

        public void save(@Nonnull CultivationComponent cultivation, @Nullable SkillTreeComponent skillTree,
                         @Nullable RaceComponent race, @Nullable TechniqueComponent technique) {
            this.cultivation = cultivation;
            this.skillTree = skillTree;
            this.race = race;
            this.technique = technique;
        }
    }
}
