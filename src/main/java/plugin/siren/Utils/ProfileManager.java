package plugin.siren.Utils;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import plugin.siren.API.CultivationAPI;
import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.ECS.Components.CultivationProfilesComponent;
import plugin.siren.ECS.Components.CultivationProfilesComponent.Profile;
import plugin.siren.ECS.Components.RaceComponent;
import plugin.siren.ECS.Components.SkillTreeComponent;
import plugin.siren.ECS.Components.TechniqueComponent;
import plugin.siren.Utils.Duel.DuelManager;

/**
 * A player's character profiles: each one a separate game. Swapping profiles saves the live
 * cultivation, skill tree, race and techniques into the profile left and puts the arriving
 * profile's on the player. A test profile is never saved: leaving it drops it.
 */
public final class ProfileManager {

    public enum Result {
        SUCCESS, FULL, NO_SUCH_PROFILE, ALREADY_ACTIVE, CANNOT_DELETE, PROVIDER_ACTIVE, NOT_READY, NOT_TEST_PROFILE,
        DURATION_REQUIRED, BLOCKED
    }

    private ProfileManager() {
    }

    /** The player's profiles; a player without them gets a new component. */
    @Nonnull
    public static CultivationProfilesComponent getOrCreate(@Nonnull Store<EntityStore> store,
                                                           @Nonnull Ref<EntityStore> ref) {
        CultivationProfilesComponent profiles = store.getComponent(ref, CultivationProfilesComponent.getComponentType());
        if (profiles == null) {
            profiles = new CultivationProfilesComponent();
            store.addComponent(ref, CultivationProfilesComponent.getComponentType(), profiles);
        }
        return profiles;
    }

    /** Adds a real profile (a null name gives "Profile N") and moves the player to it: a new, empty game. */
    @Nonnull
    public static Result createAndSwitch(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                         @Nonnull PlayerRef playerRef, @Nullable String name) {
        CultivationProfilesComponent profiles = getOrCreate(store, ref);
        if (inDuel(playerRef) || profiles.isTestActive()) {
            return Result.BLOCKED;
        }
        if (CultivationAPI.getProgressionProvider() != null) {
            return Result.PROVIDER_ACTIVE;
        }
        if (profiles.getRealProfileCount() >= CultivationAPI.getMaxProfiles()) {
            return Result.FULL;
        }
        if (notReady(store, ref)) {
            return Result.NOT_READY;
        }
        profiles.getProfiles().add(new Profile(name == null ? "Profile " + (profiles.getProfileCount() + 1) : name, -1L));
        swap(store, ref, profiles, profiles.getProfileCount() - 1);
        return Result.SUCCESS;
    }

    /** Moves the player to the profile at index; from a test profile, the test is dropped. */
    @Nonnull
    public static Result switchTo(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                  @Nonnull PlayerRef playerRef, int index) {
        CultivationProfilesComponent profiles = getOrCreate(store, ref);
        if (profiles.getProfile(index) == null) {
            return Result.NO_SUCH_PROFILE;
        }
        if (index == profiles.getActiveIndex()) {
            return Result.ALREADY_ACTIVE;
        }
        if (inDuel(playerRef)) {
            return Result.BLOCKED;
        }
        if (CultivationAPI.getProgressionProvider() != null) {
            return Result.PROVIDER_ACTIVE;
        }
        if (notReady(store, ref)) {
            return Result.NOT_READY;
        }
        swap(store, ref, profiles, index);
        return Result.SUCCESS;
    }

    @Nonnull
    public static Result rename(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref, int index,
                                @Nonnull String name) {
        Profile profile = getOrCreate(store, ref).getProfile(index);
        if (profile == null) {
            return Result.NO_SUCH_PROFILE;
        }
        profile.setName(name);
        return Result.SUCCESS;
    }

    /** Refuses the active profile, the last real one and the one a test profile returns to. */
    @Nonnull
    public static Result delete(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref, int index) {
        CultivationProfilesComponent profiles = getOrCreate(store, ref);
        Profile profile = profiles.getProfile(index);
        if (profile == null) {
            return Result.NO_SUCH_PROFILE;
        }
        if (index == profiles.getActiveIndex() || profiles.getRealProfileCount() <= 1
                || profile == profiles.getTestReturn()) {
            return Result.CANNOT_DELETE;
        }
        profiles.getProfiles().remove(index);
        if (index < profiles.getActiveIndex()) {
            profiles.setActiveIndex(profiles.getActiveIndex() - 1);
        }
        return Result.SUCCESS;
    }

    /** Adds a test profile, last, that expires durationMillis from now, and moves the player to it. */
    @Nonnull
    public static Result enterTest(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                   @Nonnull PlayerRef playerRef, long durationMillis) {
        if (durationMillis <= 0L) {
            return Result.DURATION_REQUIRED;
        }
        CultivationProfilesComponent profiles = getOrCreate(store, ref);
        if (profiles.isTestActive()) {
            return Result.ALREADY_ACTIVE;
        }
        if (inDuel(playerRef)) {
            return Result.BLOCKED;
        }
        if (notReady(store, ref)) {
            return Result.NOT_READY;
        }
        profiles.setTestReturn(profiles.getActiveProfile());
        profiles.getProfiles().add(new Profile("Test", System.currentTimeMillis() + durationMillis));
        swap(store, ref, profiles, profiles.getProfileCount() - 1);
        return Result.SUCCESS;
    }

    /** Starts the test profile over with new components; its expiry stays. */
    @Nonnull
    public static Result resetTest(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                   @Nonnull PlayerRef playerRef) {
        CultivationProfilesComponent profiles = getOrCreate(store, ref);
        if (!profiles.isTestActive()) {
            return Result.NOT_TEST_PROFILE;
        }
        // A test profile is never saved, so it holds no snapshots and load puts new components.
        load(store, ref, profiles.getActiveProfile());
        return Result.SUCCESS;
    }

    /** Once the test profile's time is up, drops it and returns the player to the profile it came from. */
    public static void expireTest(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                                  @Nonnull PlayerRef playerRef, long now) {
        CultivationProfilesComponent profiles = getOrCreate(store, ref);
        if (!profiles.isTestActive() || profiles.getActiveProfile().remainingMillis(now) > 0L) {
            return;
        }
        Profile back = profiles.getTestReturn();
        swap(store, ref, profiles, profiles.getProfiles().indexOf(back));
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testExpired")
                .param("profile", back.getName()));
    }

    private static boolean inDuel(@Nonnull PlayerRef playerRef) {
        return DuelManager.getDuel(playerRef.getUuid()) != null;
    }

    private static boolean notReady(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref) {
        return store.getComponent(ref, CultivationComponent.getComponentType()) == null;
    }

    /**
     * Saves the live components as clones into the active profile, or drops it when it is the test
     * profile (always the last slot, so the others keep their indices), then loads the profile at index.
     */
    private static void swap(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                             @Nonnull CultivationProfilesComponent profiles, int index) {
        if (profiles.isTestActive()) {
            profiles.getProfiles().remove(profiles.getActiveIndex());
            profiles.setTestReturn(null);
        } else {
            profiles.getActiveProfile().save(
                    store.getComponent(ref, CultivationComponent.getComponentType()).clone(),
                    store.getComponent(ref, SkillTreeComponent.getComponentType()).clone(),
                    store.getComponent(ref, RaceComponent.getComponentType()).clone(),
                    TechniqueManager.getOrCreate(store, ref).clone());
        }
        profiles.setActiveIndex(index);
        load(store, ref, profiles.getProfile(index));
    }

    /** Puts the profile's snapshots on the player, new components where it has none, then stats and HUD. */
    private static void load(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref, @Nonnull Profile profile) {
        CultivationComponent cultivation =
                Objects.requireNonNullElseGet(profile.getCultivation(), CultivationComponent::new);
        store.replaceComponent(ref, CultivationComponent.getComponentType(), cultivation);
        store.replaceComponent(ref, SkillTreeComponent.getComponentType(),
                Objects.requireNonNullElseGet(profile.getSkillTree(), SkillTreeComponent::new));
        store.replaceComponent(ref, RaceComponent.getComponentType(),
                Objects.requireNonNullElseGet(profile.getRace(), RaceComponent::new));
        store.replaceComponent(ref, TechniqueComponent.getComponentType(),
                Objects.requireNonNullElseGet(profile.getTechnique(), TechniqueComponent::new));
        CultivationManager.applyRealmStats(store, ref, cultivation);
        CultivationManager.refreshHud(store, ref, cultivation);
    }
}
