/*
 * Handles the player's cultivation profile command: it lists, creates, switches, renames and
 * deletes profile slots, and it runs a permission-gated test profile whose realm, stage, qi,
 * points and race can be edited directly. execute reads two optional string arguments, lets
 * ProfileManager expire any finished test profile, and then dispatches on the lowercased action.
 * Slot changes go through ProfileManager. The test setters instead edit the player's live
 * components and then refresh stats or the HUD. Any non-success ProfileManager.Result goes through
 * sendError, which turns it into a translated message. Durations are read by parseDuration and
 * shown by describeDuration.
 */
package plugin.siren.Commands.Cultivation;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import plugin.siren.API.CultivationAPI;
import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.ECS.Components.CultivationProfilesComponent;
import plugin.siren.ECS.Components.RaceComponent;
import plugin.siren.ECS.Components.SkillTreeComponent;
import plugin.siren.ECS.Races.PlayerRace;
import plugin.siren.ECS.Realms.CultivationRealm;
import plugin.siren.ECS.Realms.CultivationStage;
import plugin.siren.Utils.CultivationManager;
import plugin.siren.Utils.ProfileManager;
import plugin.siren.Utils.RaceManager;
import plugin.siren.Utils.Text;

/**
 * /cultivation profile is the player-facing side of the character-profile system.
 * It manages the player's own slots; the test actions additionally require
 * {@code cultivation.profile.test}:
 *
 * <ul>
 *   <li><b>(none) / list</b> — show the roster and the current rank of each slot.</li>
 *   <li><b>new confirm</b> — move the current save to a new empty game.</li>
 *   <li><b>switch &lt;n|name&gt;</b> and <b>rename &lt;name&gt;</b>.</li>
 *   <li><b>delete &lt;n|name&gt;</b> — destructive; the active or the only slot cannot be deleted.</li>
 *   <li><b>test &lt;duration&gt;</b> — enter an isolated test profile that expires after
 *       {@code &lt;duration&gt;}.</li>
 *   <li><b>realm / stage / qi / points / race / reset</b> — adjust the active test profile.</li>
 * </ul>
 *
 * <p>Test expiry is checked every time the player runs {@code /cultivation profile}.</p>
 */
public class ProfileCmd extends AbstractPlayerCommand {

    /** Permission node that gates test mode. */
    private static final String TEST_PERMISSION = "cultivation.profile.test";

    /**
     * Shortest allowed test run. It is also the starting unit in parseDuration, so a number with
     * no suffix counts as minutes.
     */
    private static final long MIN_TEST_DURATION_MILLIS = 60_000L;
    /**
     * Thirty days in milliseconds (2,592,000,000), which fits easily in a long. parseDuration
     * divides this by the unit rather than multiplying the amount, so the product cannot overflow.
     */
    private static final long MAX_TEST_DURATION_MILLIS = 30L * 24L * 60L * 60L * 1000L;

    /** The subcommand, e.g. "new", "switch", "test", "list". Optional, defaults to the roster. */
    private final OptionalArg<String> actionArg =
            this.withOptionalArg("action", "server.commands.cultivation.profile.arg.action.desc", ArgTypes.STRING);

    /** The subcommand's argument: a slot name/number, a profile name, a duration, etc. */
    private final OptionalArg<String> valueArg =
            this.withOptionalArg("value", "server.commands.cultivation.profile.arg.value.desc", ArgTypes.STRING);

    /**
     * Registers the command under the name "profile" with its description key.
     */
    public ProfileCmd() {
        super("profile", "server.commands.cultivation.profile.desc");
        // Base node only; the test actions check their own node.
        this.requirePermission("cultivation");
        this.setPermissionGroups("hytale:None");
    }

    @Override
    protected void execute(@Nonnull CommandContext context, @Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref,
                           @Nonnull PlayerRef playerRef, @Nonnull World world) {

        // Both arguments come back null when the player omits them, so every handler checks for
        // null before using its value.
        String action = this.actionArg.get(context);
        String value = this.valueArg.get(context);

        // Surface test expiry as soon as the player engages with the profile system.
        ProfileManager.expireTest(store, ref, playerRef, System.currentTimeMillis());

        // Null, blank and "list" are handled here, before the switch, because calling toLowerCase
        // on a null action would throw.
        if (action == null || action.isBlank() || action.equalsIgnoreCase("list")) {
            this.sendList(store, ref, playerRef);
            return;
        }

        // Lowercasing with Locale.ROOT makes the match independent of the server locale. Several
        // aliases share each handler, for example "switch", "use" and "load".
        switch (action.toLowerCase(Locale.ROOT)) {
            case "new", "create" -> this.createProfile(store, ref, playerRef, value);
            case "switch", "use", "load" -> this.switchProfile(store, ref, playerRef, value);
            case "rename" -> this.renameProfile(store, ref, playerRef, value);
            case "delete", "remove" -> this.deleteProfile(store, ref, playerRef, value);
            case "test" -> this.enterTest(store, ref, playerRef, value);
            case "realm" -> this.setTestRealm(store, ref, playerRef, value);
            case "stage" -> this.setTestStage(store, ref, playerRef, value);
            case "qi" -> this.setTestQi(store, ref, playerRef, value);
            case "points" -> this.setTestPoints(store, ref, playerRef, value);
            case "race" -> this.setTestRace(store, ref, playerRef, value);
            case "reset" -> this.resetTest(store, ref, playerRef);
            // Any unknown action gets the usage text and changes nothing.
            default -> playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.usage"));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Commands
    // ---------------------------------------------------------------------------------------

    private static boolean canTest(@Nonnull PlayerRef playerRef) {
        // Sends the denial message itself on failure, so callers can simply return when this is
        // false.
        if (playerRef.hasPermission(TEST_PERMISSION)) {
            return true;
        }
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testDenied"));
        return false;
    }

    /**
     * Returns the player's profiles when they may test and a test profile is active; otherwise
     * tells the player why and returns null.
     */
    @Nullable
    private static CultivationProfilesComponent requireTestActive(
            @Nonnull Store<EntityStore> store,
            @Nonnull Ref<EntityStore> ref,
            @Nonnull PlayerRef playerRef) {
        // Permission is checked before the profiles component is touched, so a denied player only
        // gets the denial message.
        if (!canTest(playerRef)) {
            return null;
        }

        CultivationProfilesComponent profiles = ProfileManager.getOrCreate(store, ref);
        // Each test setter goes through this check, so none of them can edit a normal profile's
        // live state.
        if (!profiles.isTestActive()) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.notTestProfile"));
            return null;
        }
        return profiles;
    }

    /**
     * Checks permission, then parses the duration, and only then asks ProfileManager to enter test
     * mode.
     */
    private void enterTest(@Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref,
                           @Nonnull PlayerRef playerRef,
                           String value) {
        if (!canTest(playerRef)) {
            return;
        }

        // parseDuration returns 0 for every bad, too short or too long input, so this single check
        // covers all rejections.
        long durationMillis = parseDuration(value);
        if (durationMillis <= 0L) {
            // A null value is echoed as an empty string so the message parameter is never null.
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.durationRequired")
                    .param("value", Message.raw(value == null ? "" : value)));
            return;
        }

        ProfileManager.Result result =
                ProfileManager.enterTest(store, ref, playerRef, durationMillis);
        // Refusals from ProfileManager, such as a full roster or a blocking provider, are reported
        // through sendError.
        if (result != ProfileManager.Result.SUCCESS) {
            sendError(playerRef, result);
            return;
        }

        // Shows the parsed length in its coarsest exact unit. For example, "90s" becomes 90,000
        // ms, which is shown as "1m" because minutes are truncated.
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testEntered")
                .param("duration", Message.raw(describeDuration(durationMillis))));
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testExcluded"));
        // The extra note is sent only when a progression provider is registered with
        // CultivationAPI.
        if (CultivationAPI.getProgressionProvider() != null) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testProviderNote"));
        }
    }

    private void resetTest(@Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref,
                           @Nonnull PlayerRef playerRef) {
        // The returned profiles are not needed here; the call only serves as the permission and
        // active-test gate.
        if (requireTestActive(store, ref, playerRef) == null) {
            return;
        }

        ProfileManager.Result result = ProfileManager.resetTest(store, ref, playerRef);
        if (result != ProfileManager.Result.SUCCESS) {
            sendError(playerRef, result);
            return;
        }

        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testReset"));
    }

    /**
     * Sets the realm of the active test profile and recomputes its stats. An unrecognised name is
     * answered with the full list of realm names.
     */
    private void setTestRealm(@Nonnull Store<EntityStore> store,
                              @Nonnull Ref<EntityStore> ref,
                              @Nonnull PlayerRef playerRef,
                              String value) {
        if (requireTestActive(store, ref, playerRef) == null) {
            return;
        }

        // fromName returning null covers both an unknown name and a missing value, since the null
        // value is passed straight through.
        CultivationRealm realm = CultivationRealm.fromName(value);
        if (realm == null) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.badRealm")
                    .param("value", Message.raw(value == null ? "" : value))
                    .param("options", Message.raw(names(CultivationRealm.values()))));
            return;
        }

        CultivationComponent cultivation = store.getComponent(
                ref, CultivationComponent.getComponentType());
        // NOT_READY is reused when the player entity has no cultivation component yet.
        if (cultivation == null) {
            sendError(playerRef, ProfileManager.Result.NOT_READY);
            return;
        }

        // The realm is set first, then realm stats are reapplied, then the HUD is refreshed, so
        // the HUD is drawn after the stats change.
        cultivation.setRealm(realm);
        CultivationManager.applyRealmStats(store, ref, cultivation);
        CultivationManager.refreshHud(store, ref, cultivation);
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testRealmSet")
                .param("realm", Text.of(realm.getTranslationKey())));
    }

    /**
     * Works like setTestRealm for the stage. The stage change also reapplies realm stats before
     * refreshing the HUD.
     */
    private void setTestStage(@Nonnull Store<EntityStore> store,
                              @Nonnull Ref<EntityStore> ref,
                              @Nonnull PlayerRef playerRef,
                              String value) {
        if (requireTestActive(store, ref, playerRef) == null) {
            return;
        }

        CultivationStage stage = CultivationStage.fromName(value);
        if (stage == null) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.badStage")
                    .param("value", Message.raw(value == null ? "" : value))
                    .param("options", Message.raw(names(CultivationStage.values()))));
            return;
        }

        CultivationComponent cultivation = store.getComponent(
                ref, CultivationComponent.getComponentType());
        if (cultivation == null) {
            sendError(playerRef, ProfileManager.Result.NOT_READY);
            return;
        }

        cultivation.setStage(stage);
        CultivationManager.applyRealmStats(store, ref, cultivation);
        CultivationManager.refreshHud(store, ref, cultivation);
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testStageSet")
                .param("stage", Text.of(stage.getTranslationKey())));
    }

    /**
     * Sets the qi of the active test profile. Negative or unparsable values are rejected. Only the
     * HUD is refreshed, not the realm stats.
     */
    private void setTestQi(@Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref,
                           @Nonnull PlayerRef playerRef,
                           String value) {
        if (requireTestActive(store, ref, playerRef) == null) {
            return;
        }

        Float qi = parseFloat(value);
        // A null result means the value was missing or not a number; negative amounts are refused
        // as well.
        if (qi == null || qi < 0f) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.badNumber")
                    .param("value", Message.raw(value == null ? "" : value)));
            return;
        }

        CultivationComponent cultivation = store.getComponent(
                ref, CultivationComponent.getComponentType());
        if (cultivation == null) {
            sendError(playerRef, ProfileManager.Result.NOT_READY);
            return;
        }

        cultivation.setQi(qi);
        CultivationManager.refreshHud(store, ref, cultivation);
        // The confirmation rounds the value, so 12.6 is reported as "13" while 12.6 is stored.
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testQiSet")
                .param("qi", String.valueOf(Math.round(qi))));
    }

    /**
     * Makes the skill tree's available points equal the requested number, rather than adding to
     * them.
     */
    private void setTestPoints(@Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               String value) {
        if (requireTestActive(store, ref, playerRef) == null) {
            return;
        }

        Integer points = parseInt(value);
        if (points == null || points < 0) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.badNumber")
                    .param("value", Message.raw(value == null ? "" : value)));
            return;
        }

        SkillTreeComponent tree = store.getComponent(
                ref, SkillTreeComponent.getComponentType());
        if (tree == null) {
            sendError(playerRef, ProfileManager.Result.NOT_READY);
            return;
        }

        // Adds the difference between the target and the current points. For example, with 7
        // available and a target of 3, this calls addPoints(-4).
        tree.addPoints(points - tree.getAvailablePoints());
        CultivationComponent cultivation = store.getComponent(
                ref, CultivationComponent.getComponentType());
        // The points are already changed at this point; the HUD refresh is skipped only when there
        // is no cultivation component.
        if (cultivation != null) {
            CultivationManager.refreshHud(store, ref, cultivation);
        }
        // The reply reads the count back from the tree, so it reports what the tree holds after
        // addPoints.
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testPointsSet")
                .param("points", String.valueOf(tree.getAvailablePoints())));
    }

    /**
     * Changes the race of the active test profile through RaceManager.adminSetRace. Both the
     * cultivation and race components must be present.
     */
    private void setTestRace(@Nonnull Store<EntityStore> store,
                             @Nonnull Ref<EntityStore> ref,
                             @Nonnull PlayerRef playerRef,
                             String value) {
        if (requireTestActive(store, ref, playerRef) == null) {
            return;
        }

        PlayerRace race = PlayerRace.fromName(value);
        if (race == null) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.badRace")
                    .param("value", Message.raw(value == null ? "" : value)));
            return;
        }

        CultivationComponent cultivation = store.getComponent(
                ref, CultivationComponent.getComponentType());
        RaceComponent raceComponent = store.getComponent(
                ref, RaceComponent.getComponentType());
        // Either missing component aborts the change before any state is touched.
        if (cultivation == null || raceComponent == null) {
            sendError(playerRef, ProfileManager.Result.NOT_READY);
            return;
        }

        RaceManager.adminSetRace(store, ref, raceComponent, cultivation, race);
        CultivationManager.refreshHud(store, ref, cultivation);
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.testRaceSet")
                .param("race", race.toMessage()));
    }

    /**
     * Trims the value. It returns null for null, non-numeric or out-of-int-range input, because
     * Integer.parseInt throws NumberFormatException for all of these.
     */
    @Nullable
    private static Integer parseInt(String value) {
        try {
            // The null check comes first because calling trim on null would throw before parseInt
            // ran.
            return value == null ? null : Integer.parseInt(value.trim());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Same rules as parseInt, for floats. The null guard matters here because
     * Float.parseFloat(null) throws NullPointerException, which this catch would not handle.
     */
    @Nullable
    private static Float parseFloat(String value) {
        try {
            return value == null ? null : Float.parseFloat(value.trim());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Parses a test-run length such as {@code 90s}, {@code 30m}, {@code 4h}, or {@code 7d}.
     * A bare number uses minutes. Lengths under one minute or over thirty days yield 0, and the
     * upper bound is checked before multiplying so the arithmetic can never wrap.
     */
    private static long parseDuration(String value) {
        if (value == null || value.isBlank()) {
            return 0L;
        }

        // Trimming and lowercasing let inputs such as " 4H " read as "4h".
        String text = value.trim().toLowerCase(Locale.ROOT);
        long unitMillis = MIN_TEST_DURATION_MILLIS;
        // The text is non-blank at this point, so it has at least one character to inspect for a
        // unit suffix.
        char unit = text.charAt(text.length() - 1);

        // A digit at the end means no suffix, so the minute default set above still applies.
        if (Character.isLetter(unit)) {
            unitMillis = switch (unit) {
                case 's' -> 1_000L;
                case 'm' -> 60_000L;
                case 'h' -> 60L * 60L * 1000L;
                case 'd' -> 24L * 60L * 60L * 1000L;
                // An unknown letter such as "w" maps to 0, and the check below turns that into a
                // rejection.
                default -> 0L;
            };
            if (unitMillis == 0L) {
                return 0L;
            }
            // Strips the suffix and trims again, so "30 m" is accepted. A bare "m" leaves empty
            // text, which parseLong rejects.
            text = text.substring(0, text.length() - 1).trim();
        }

        long amount;
        try {
            // parseLong accepts a leading sign, so negative amounts get through here and are
            // rejected just below.
            amount = Long.parseLong(text);
        } catch (NumberFormatException ignored) {
            return 0L;
        }
        // Example: for "7d" the unit is 86,400,000 ms and the limit is 30, so 7 passes. "31d"
        // fails here.
        if (amount <= 0L || amount > MAX_TEST_DURATION_MILLIS / unitMillis) {
            return 0L;
        }

        long durationMillis = amount * unitMillis;
        // Example: "30s" gives 30,000 ms, which is under the minimum, so it returns 0; "90s" gives
        // 90,000 ms and is kept.
        return durationMillis < MIN_TEST_DURATION_MILLIS ? 0L : durationMillis;
    }

    /**
     * Shows a length in the largest unit that divides it exactly. For example, 172,800,000 ms is
     * "2d" and 5,400,000 ms (90 minutes) is "90m".
     */
    @Nonnull
    private static String describeDuration(long durationMillis) {
        if (durationMillis >= 24L * 60L * 60L * 1000L
                && durationMillis % (24L * 60L * 60L * 1000L) == 0L) {
            return (durationMillis / (24L * 60L * 60L * 1000L)) + "d";
        }
        if (durationMillis >= 60L * 60L * 1000L
                && durationMillis % (60L * 60L * 1000L) == 0L) {
            return (durationMillis / (60L * 60L * 1000L)) + "h";
        }
        // Minutes are truncated, so 150,000 ms is shown as "2m".
        if (durationMillis >= 60_000L) {
            return (durationMillis / 60_000L) + "m";
        }
        // Lengths under a minute are shown in whole seconds, with a floor of 1. So 400 ms, or 0,
        // is shown as "1s" rather than "0s".
        return Math.max(1L, durationMillis / 1_000L) + "s";
    }

    /**
     * Joins the enum constant names in declaration order with ", ", to list the valid options. An
     * empty array gives an empty string.
     */
    @Nonnull
    private static String names(@Nonnull Enum<?>[] values) {
        StringBuilder out = new StringBuilder();
        for (Enum<?> value : values) {
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(value.name());
        }
        return out.toString();
    }

    private void createProfile(@Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               String value) {
        CultivationProfilesComponent profiles = ProfileManager.getOrCreate(store, ref);
        // Capacity is checked before the confirmation step, so a plain "new" on a full roster
        // reports the limit instead of the preview.
        if (profiles.getRealProfileCount() >= CultivationAPI.getMaxProfiles()) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.full")
                    .param("max", String.valueOf(CultivationAPI.getMaxProfiles())));
            return;
        }

        // "new confirm" actually performs the swap; "new" on its own explains what will happen.
        if (value == null || !value.trim().equalsIgnoreCase("confirm")) {
            // The preview shows which profile is about to be set aside, with its live rank.
            CultivationProfilesComponent.Profile active = profiles.getActiveProfile();
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.confirmNew")
                    .param("profile", Message.raw(active == null ? "" : active.getName()))
                    .param("rank", rankOf(store, ref)));
            return;
        }

        // A null name is passed, leaving the choice of the new slot's name to ProfileManager.
        ProfileManager.Result result = ProfileManager.createAndSwitch(store, ref, playerRef, null);
        if (result != ProfileManager.Result.SUCCESS) {
            sendError(playerRef, result);
            return;
        }
        // The component is fetched again after the switch, so the reply names the new active slot.
        CultivationProfilesComponent.Profile active = ProfileManager.getOrCreate(store, ref).getActiveProfile();
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.created")
                .param("profile", Message.raw(active == null ? "" : active.getName())));
    }

    /**
     * Resolves the target by 1-based number or name, asks ProfileManager to switch, then reports
     * the slot's name and the rank taken from the now-live components.
     */
    private void switchProfile(@Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               String value) {
        CultivationProfilesComponent profiles = ProfileManager.getOrCreate(store, ref);
        // A negative index means nothing matched, and the player sees the raw input echoed back.
        int index = resolve(profiles, value);
        if (index < 0) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.noSuchProfile")
                    .param("value", Message.raw(value == null ? "" : value)));
            return;
        }

        ProfileManager.Result result = ProfileManager.switchTo(store, ref, playerRef, index);
        if (result != ProfileManager.Result.SUCCESS) {
            sendError(playerRef, result);
            return;
        }
        // The name is looked up by the resolved index on the profiles object fetched before the
        // switch.
        CultivationProfilesComponent.Profile active = profiles.getProfile(index);
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.switched")
                .param("profile", Message.raw(active == null ? "" : active.getName()))
                .param("rank", rankOf(store, ref)));
    }

    /**
     * Renames only the active slot. The new name is passed to ProfileManager, which may still
     * refuse it.
     */
    private void renameProfile(@Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               String value) {
        // Blank names are refused here, before ProfileManager is called.
        if (value == null || value.isBlank()) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.badName"));
            return;
        }
        CultivationProfilesComponent profiles = ProfileManager.getOrCreate(store, ref);
        ProfileManager.Result result = ProfileManager.rename(store, ref, profiles.getActiveIndex(), value);
        if (result != ProfileManager.Result.SUCCESS) {
            sendError(playerRef, result);
            return;
        }
        CultivationProfilesComponent.Profile active = profiles.getActiveProfile();
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.renamed")
                .param("profile", Message.raw(active == null ? "" : active.getName())));
    }

    /**
     * Deletes a slot given by number or name. Local checks come first, then ProfileManager.delete,
     * which can still refuse.
     */
    private void deleteProfile(@Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               String value) {
        CultivationProfilesComponent profiles = ProfileManager.getOrCreate(store, ref);
        int index = resolve(profiles, value);
        if (index < 0) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.noSuchProfile")
                    .param("value", Message.raw(value == null ? "" : value)));
            return;
        }

        // The target is captured before deletion so its name can still be reported afterwards.
        CultivationProfilesComponent.Profile target = profiles.getProfile(index);
        // The active-slot check runs before the count check, so trying to delete the only slot,
        // which is also the active one, reports the active-slot message.
        if (index == profiles.getActiveIndex()) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.cannotDeleteActive"));
            return;
        }
        // At least two slots must exist for a deletion to go ahead.
        if (profiles.getProfileCount() <= 1) {
            playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.cannotDeleteLast"));
            return;
        }

        ProfileManager.Result result = ProfileManager.delete(store, ref, index);
        if (result != ProfileManager.Result.SUCCESS) {
            sendError(playerRef, result);
            return;
        }
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.deleted")
                .param("profile", Message.raw(target == null ? "" : target.getName())));
    }

    /**
     * Sends a header with the count and the limit, then one line per slot and an expiry line where
     * one applies, and ends with a hint.
     */
    private void sendList(@Nonnull Store<EntityStore> store,
                          @Nonnull Ref<EntityStore> ref,
                          @Nonnull PlayerRef playerRef) {
        CultivationProfilesComponent profiles = ProfileManager.getOrCreate(store, ref);
        List<CultivationProfilesComponent.Profile> list = profiles.getProfiles();
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.listHeader")
                .param("count", String.valueOf(list.size()))
                .param("max", String.valueOf(CultivationAPI.getMaxProfiles())));

        for (int i = 0; i < list.size(); i++) {
            CultivationProfilesComponent.Profile profile = list.get(i);
            // The active slot's rank is read live from the player's components; every other slot
            // shows the rank from its stored snapshot.
            boolean active = i == profiles.getActiveIndex();
            // Slot numbers are shown 1-based, which matches the numbers resolve accepts.
            playerRef.sendMessage(Text.of(active
                            ? "server.commands.cultivation.profile.playerMsg.listActive"
                            : "server.commands.cultivation.profile.playerMsg.listEntry")
                    .param("number", String.valueOf(i + 1))
                    .param("profile", Message.raw(profile.getName()))
                    .param("rank", active ? rankOf(store, ref) : savedRankOf(profile)));

            // A negative remaining time suppresses the expiry line, so only slots reporting zero
            // or more milliseconds show one.
            long remainingMillis = profile.remainingMillis(System.currentTimeMillis());
            if (remainingMillis >= 0L) {
                playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.listExpiry")
                        .param("remaining", Message.raw(describeDuration(remainingMillis))));
            }
        }
        playerRef.sendMessage(Text.of("server.commands.cultivation.profile.playerMsg.listHint"));
    }

    // ---------------------------------------------------------------------------------------
    // Slot resolution: a 1-based number or a profile name
    // ---------------------------------------------------------------------------------------

    /** Returns a 0-based slot index, or -1 when {@code value} names no slot. */
    private static int resolve(@Nonnull CultivationProfilesComponent profiles, String value) {
        // A number is tried first, so a profile whose name is all digits can only be reached by
        // its slot number.
        if (value == null || value.isBlank()) {
            return -1;
        }
        String needle = value.trim();

        try {
            int number = Integer.parseInt(needle);
            // Converts to 0-based, so "1" becomes index 0. The index counts as valid only when
            // getProfile returns a profile for it.
            int index = number - 1;
            return profiles.getProfile(index) != null ? index : -1;
        } catch (NumberFormatException ignored) {
            // Not a number – treat as a name.
        }

        List<CultivationProfilesComponent.Profile> list = profiles.getProfiles();
        // Names match case-insensitively, and the first matching slot wins if names repeat.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equalsIgnoreCase(needle)) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------
    // Rank helpers
    // ---------------------------------------------------------------------------------------

    /** Live rank of the active profile: pulled from the player's current components. */
    @Nonnull
    private static Message rankOf(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref) {
        // Without a cultivation component the rank is an empty raw message, so callers can always
        // put it in a message parameter.
        CultivationComponent cultivation = store.getComponent(ref, CultivationComponent.getComponentType());
        if (cultivation == null) {
            return Message.raw("");
        }
        return Text.of("server.commands.cultivation.profile.playerMsg.rank")
                .param("realm", CultivationManager.getRankLabel(store, ref, cultivation))
                .param("stage", CultivationManager.getSubRankLabel(store, ref, cultivation));
    }

    /** Rank of a non-active profile, read from its stored snapshot. */
    @Nonnull
    private static Message savedRankOf(@Nonnull CultivationProfilesComponent.Profile profile) {
        // A slot with no stored cultivation snapshot is shown with the "unstarted" rank text.
        CultivationComponent cultivation = profile.getCultivation();
        if (cultivation == null) {
            return Text.of("server.commands.cultivation.profile.playerMsg.rankUnstarted");
        }
        return Text.of("server.commands.cultivation.profile.playerMsg.rank")
                .param("realm", Text.of(cultivation.getRealm().getTranslationKey()))
                .param("stage", Text.of(cultivation.getStage().getTranslationKey()));
    }

    /**
     * Turns a ProfileManager.Result into its message key. SUCCESS maps to null, and nothing is
     * sent for it.
     */
    private static void sendError(@Nonnull PlayerRef playerRef, @Nonnull ProfileManager.Result result) {
        // This switch expression has no default, so it compiles only while it lists every Result
        // constant; a new constant must be added here.
        String key = switch (result) {
            case FULL -> "server.commands.cultivation.profile.playerMsg.full";
            case NO_SUCH_PROFILE -> "server.commands.cultivation.profile.playerMsg.noSuchProfile";
            case ALREADY_ACTIVE -> "server.commands.cultivation.profile.playerMsg.alreadyActive";
            // CANNOT_DELETE reuses the active-slot wording.
            case CANNOT_DELETE -> "server.commands.cultivation.profile.playerMsg.cannotDeleteActive";
            case PROVIDER_ACTIVE -> "server.commands.cultivation.profile.playerMsg.providerActive";
            case NOT_READY -> "server.commands.cultivation.profile.playerMsg.notReady";
            case NOT_TEST_PROFILE -> "server.commands.cultivation.profile.playerMsg.notTestProfile";
            case DURATION_REQUIRED -> "server.commands.cultivation.profile.playerMsg.durationRequired";
            case BLOCKED -> "server.commands.cultivation.profile.playerMsg.blocked";
            case SUCCESS -> null;
        };
        if (key != null) {
            // The "max" parameter is attached to every key, so messages such as "full" can show
            // the profile limit.
            playerRef.sendMessage(Text.of(key)
                    .param("max", String.valueOf(CultivationAPI.getMaxProfiles())));
        }
    }
}
