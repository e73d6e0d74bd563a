/*
 * Exercises Alice's profile subcommands (list, new, switch, rename, delete, test) and the expiry
 * of a test profile, reading her components and max health straight from the store; its run helper
 * also drives CultivationCoreTest.
 */
package plugin.siren;

import static org.junit.jupiter.api.Assertions.*;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.HytaleServer;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.universe.*;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.util.*;
import org.junit.jupiter.api.Test;
import plugin.siren.API.*;
import plugin.siren.ECS.Components.*;
import plugin.siren.ECS.Races.PlayerRace;
import plugin.siren.ECS.Realms.CultivationRealm;
import plugin.siren.Utils.ProfileManager;

class ProfileCmdTest {
    static final String ACTIVE = "[Alice] You can't delete the active profile.";
    final HytaleServer server = new HytaleServer();

    ProfileCmdTest() throws Exception {
    }

    /** Runs the lines (bare words: Alice's /cultivation profile) and returns what the last one printed. */
    String run(String... lines) {
        List<String> out = List.of();
        for (String line : lines) {
            // Lines naming a sender or an op grant pass through unchanged, others become Alice's
            // profile command; out is overwritten each time, so only the last line's printed lines
            // are returned.
            out = server.run(line.contains(":") || line.startsWith("op ") ? line : "Alice: cultivation profile " + line);
        }
        return String.join("\n", out);
    }

    static <T extends Component<EntityStore>> T get(ComponentType<EntityStore, T> type) {
        Ref<EntityStore> ref = Universe.get().getPlayerByUsername("Alice").getReference();
        return ref.getStore().getComponent(ref, type);
    }

    static float health() {
        return get(EntityStatMap.getComponentType()).getMax(EntityStatMap.HEALTH);
    }

    @Test
    void list() {
        assertEquals("""
                [Alice] Profiles (2/3):
                [Alice] 1. Profile 1 - Mortal Early
                [Alice] 2. Test - Core Formation Early (active)
                [Alice] expires in 29m
                [Alice] Use /cultivation profile switch, rename or delete with a number or name, or new.""",
                run("op Alice", "test 30m", "realm core_formation", "list").replace("in 30m", "in 29m"));
    }

    @Test
    void newProfile() {
        assertTrue(run("new").contains("[Alice] This moves you from Profile 1 (Mortal Early) to a new"));
        assertTrue(run("new confirm").endsWith("[Alice] Started a new game in profile Profile 2."));
        // Profile 3 is created, then the next new is refused at the cap of three.
        assertEquals("[Alice] You already have the most profiles (3).", run("new confirm", "new"));
    }

    @Test
    void switchRestoresEachProfilesOwnData() {
        run("op Alice", "Alice: cultivation preset new");
        get(CultivationComponent.getComponentType()).setRealm(CultivationRealm.CORE_FORMATION);
        get(SkillTreeComponent.getComponentType()).addPoints(5);
        get(RaceComponent.getComponentType()).setRace(PlayerRace.DEMON);
        // Profile 1 now has two presets, Core Formation, 5 points and Demon; the new profile
        // starts Mortal Early with no qi or points and one preset.
        assertTrue(run("new confirm").contains("=Mortal #Stage.Text=Early #Qi.Text=0 #Points.Text=0"));
        assertEquals(1, get(TechniqueComponent.getComponentType()).getPresetCount());
        run("test 30m", "realm nascent_soul");
        assertTrue(run("switch 1").endsWith("Switched to profile Profile 1 (Core Formation Early)."));
        // Switching back restores profile 1's Demon race, 2 presets, 5 points and Core Formation
        // Early's 220 max health.
        assertEquals("DEMON 2 5 220.0", get(RaceComponent.getComponentType()).getRace() + " "
                + get(TechniqueComponent.getComponentType()).getPresetCount() + " "
                + get(SkillTreeComponent.getComponentType()).getAvailablePoints() + " " + health());
        assertEquals("[Alice] There is no profile 'x'.", run("switch x"));
        assertEquals("[Alice] That profile is already active.", run("switch 1"));
        // Bob challenges with no wager and Alice accepts, so she is now in a duel.
        run("Bob: cultivation duel challenge Alice", "Alice: cultivation duel accept Bob");
        assertEquals("[Alice] You can't change profiles during a duel or a test profile.", run("switch 2"));
    }

    @Test
    void rename() {
        assertTrue(run("rename Hero").endsWith("\n[Alice] Profile renamed to Hero."));
        assertEquals("[Alice] Give the profile a name.", run("rename"));
    }

    @Test
    void deleteRefusesTheActiveAndTheTestsReturnProfile() {
        // Three real profiles plus the test profile as number 4; 3 is where the test returns, and
        // deleting it gets the same refusal as the active one.
        run("op Alice", "new confirm", "new confirm", "test 30m");
        assertEquals(ACTIVE, run("delete 4"));
        assertEquals(ACTIVE, run("delete 3"));
        assertEquals("[Alice] There is no profile '5'.", run("delete 5"));
        assertEquals("[Alice] Deleted profile Profile 1.", run("delete 1"));
        // Deleting profile 1 renumbers the rest, so the test profile now shows as 3.
        assertTrue(run("list").contains("3. Test - Mortal Early (active)"));
    }

    @Test
    void testNeedsPermissionAndOneMinuteToThirtyDays() {
        assertTrue(run("test 30m").endsWith("\n[Alice] You don't have permission to use test profiles."));
        assertTrue(run("op Alice", "test 30s").startsWith("[Alice] Give a test length from 1 minute"));
        assertTrue(run("test 31d").startsWith("[Alice] Give a test length from 1 minute"));
        // A provider overriding nothing still adds the warning line; it is cleared in finally so
        // later tests see none, and 90s is reported as 1m.
        CultivationAPI.setProgressionProvider(new ProgressionProvider() {
        });
        try {
            assertTrue(run("test 90s").endsWith("""
                    [Alice] Entered a test profile for 1m.
                    [Alice] Nothing done in a test profile is saved; your real profiles are untouched.
                    [Alice] Another plugin manages progression and may not follow this test profile."""));
        } finally {
            CultivationAPI.setProgressionProvider(null);
        }
    }

    @Test
    void expiredTestReturnsToTheSavedProfile() {
        run("op Alice", "new confirm", "test 30m", "realm core_formation");
        PlayerRef alice = Universe.get().getPlayerByUsername("Alice");
        Ref<EntityStore> ref = alice.getReference();
        List<String> chat = new ArrayList<>();
        // A second handle on Alice's entity whose chat goes into the chat list, so expireTest's
        // message can be read.
        PlayerRef listener = new PlayerRef(alice.getUuid(), "Alice", ref, chat::add);
        // end is taken after the test profile began, so it is at or after the real expiry; one
        // second before it is still early if setup took under a second, and one millisecond after
        // is past it.
        long end = System.currentTimeMillis() + 30 * 60_000L;
        ProfileManager.expireTest(ref.getStore(), ref, listener, end - 1_000L);
        assertTrue(chat.isEmpty());
        ProfileManager.expireTest(ref.getStore(), ref, listener, end + 1L);
        assertEquals(List.of("Your test profile expired; you are back in profile Profile 2."), chat);
        assertTrue(run("list").contains("(2/3):\n[Alice] 1. Profile 1 - Mortal Early\n[Alice] 2. Profile 2 - Mortal Early (active)\n"));
        // The Core Formation set in the test profile is gone: profile 2 is Mortal Early with 100
        // max health.
        assertEquals(100f, health());
    }
}
