package plugin.siren.Utils.Duel;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.Utils.CultivationManager;

/** Pending challenges and running duels between players, and the wager's payout in qi. */
public final class DuelManager {

    public enum Result { SUCCESS, DISABLED, SELF, ALREADY_DUELING, TARGET_DUELING, WAGER_TOO_HIGH, NO_CHALLENGE, NOT_DUELING }

    /** One side of a duel: who it is against and the wager. */
    public record Duel(UUID opponent, int wager) {
    }

    /** The duel setting: duels are on; nothing in the plugin turns them off. */
    private static final boolean ENABLED = true;
    /** Pending challenges: challenger, then target, then wager. */
    private static final Map<UUID, Map<UUID, Integer>> CHALLENGES = new ConcurrentHashMap<>();
    /** Running duels, one entry for each of the two players. */
    private static final Map<UUID, Duel> DUELS = new ConcurrentHashMap<>();

    private DuelManager() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    @Nonnull
    public static Result challenge(@Nonnull UUID challenger, @Nonnull UUID target, int wager) {
        if (!ENABLED) {
            return Result.DISABLED;
        }
        if (challenger.equals(target)) {
            return Result.SELF;
        }
        Result refused = refuse(challenger, target, wager);
        if (refused != null) {
            return refused;
        }
        CHALLENGES.computeIfAbsent(challenger, key -> new ConcurrentHashMap<>()).put(target, wager);
        return Result.SUCCESS;
    }

    /** Starts the duel that the challenger offered to self. */
    @Nonnull
    public static Result accept(@Nonnull UUID self, @Nonnull UUID challenger) {
        Integer wager = CHALLENGES.getOrDefault(challenger, Map.of()).get(self);
        if (wager == null) {
            return Result.NO_CHALLENGE;
        }
        Result refused = refuse(self, challenger, wager);
        if (refused != null) {
            return refused;
        }
        CHALLENGES.get(challenger).remove(self);
        DUELS.put(self, new Duel(challenger, wager));
        DUELS.put(challenger, new Duel(self, wager));
        return Result.SUCCESS;
    }

    @Nonnull
    public static Result decline(@Nonnull UUID self, @Nonnull UUID challenger) {
        return CHALLENGES.getOrDefault(challenger, Map.of()).remove(self) == null ? Result.NO_CHALLENGE : Result.SUCCESS;
    }

    @Nullable
    public static Duel getDuel(@Nonnull UUID player) {
        return DUELS.get(player);
    }

    /** Ends the player's duel for both players. */
    public static void endDuel(@Nonnull UUID player) {
        Duel duel = DUELS.remove(player);
        if (duel != null) {
            DUELS.remove(duel.opponent());
        }
    }

    /** The loser pays the wager in qi (not below 0) and the winner gains it; a player offline is left out. */
    public static void payout(@Nonnull UUID winner, @Nonnull UUID loser, int wager) {
        addQi(loser, -wager);
        addQi(winner, wager);
    }

    /** Why a duel between the two can't be offered or started, or null when it can. */
    @Nullable
    private static Result refuse(@Nonnull UUID self, @Nonnull UUID other, int wager) {
        if (DUELS.containsKey(self)) {
            return Result.ALREADY_DUELING;
        }
        if (DUELS.containsKey(other)) {
            return Result.TARGET_DUELING;
        }
        CultivationComponent cultivation = cultivationOf(self);
        return wager > (cultivation == null ? 0f : cultivation.getQi()) ? Result.WAGER_TOO_HIGH : null;
    }

    private static void addQi(@Nonnull UUID player, int delta) {
        CultivationComponent cultivation = cultivationOf(player);
        if (cultivation == null) {
            return;
        }
        cultivation.setQi(Math.max(0f, cultivation.getQi() + delta));
        Ref<EntityStore> ref = Universe.get().getPlayer(player).getReference();
        CultivationManager.refreshHud(ref.getStore(), ref, cultivation);
    }

    /** The online player's cultivation, or null for a player offline or without it. */
    @Nullable
    private static CultivationComponent cultivationOf(@Nonnull UUID player) {
        PlayerRef playerRef = Universe.get().getPlayer(player);
        if (playerRef == null) {
            return null;
        }
        Ref<EntityStore> ref = playerRef.getReference();
        return ref.getStore().getComponent(ref, CultivationComponent.getComponentType());
    }
}
