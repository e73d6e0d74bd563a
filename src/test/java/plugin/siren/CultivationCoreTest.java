/*
 * Checks the admin commands that edit a test profile (realm, stage, qi, points, race, reset)
 * through ProfileCmdTest's runner, which turns bare words into Alice's profile command; health
 * figures come from her max-health stat.
 */
package plugin.siren;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import plugin.siren.ECS.Components.RaceComponent;
import plugin.siren.ECS.Races.PlayerRace;

class CultivationCoreTest {
    final ProfileCmdTest a = new ProfileCmdTest();

    CultivationCoreTest() throws Exception {
    }

    /** The line redrew the HUD, with hud in it, then said msg. */
    void says(String line, String hud, String msg) {
        // out joins this command's printed lines with newlines, so the HUD redraw must come first
        // and the chat reply last.
        String out = a.run(line);
        assertTrue(out.startsWith("[Alice HUD] ") && out.contains(hud) && out.endsWith("\n[Alice] " + msg), out);
    }

    @Test
    void testCommandsSetStatsAndHud() {
        a.run("op Alice", "test 30m");
        says("realm core_formation", "=Core Formation #", "Realm set to Core Formation.");
        // Core Formation Early gives 220 max health; moving to Peak raises it to 250.
        assertEquals(220f, ProfileCmdTest.health());
        says("stage peak", "=Peak #", "Stage set to Peak.");
        assertEquals(250f, ProfileCmdTest.health());
        says("qi 250", "Qi.Text=250 #", "Qi set to 250.");
        says("points 7", "Points.Text=7", "Skill points set to 7.");
        says("race demon", "=Peak #", "Race set to Demon.");
        assertEquals(PlayerRace.DEMON, ProfileCmdTest.get(RaceComponent.getComponentType()).getRace());
        // Re-applying realm stats after the race change keeps Peak's 250.
        assertEquals(250f, ProfileCmdTest.health());
        says("reset", "=Mortal #Stage.Text=Early #Qi.Text=0 #Points.Text=0", "The test profile was reset.");
        // Reset returns to Mortal Early with 0 qi, 0 points and 100 max health.
        assertEquals(100f, ProfileCmdTest.health());
    }

    @Test
    void testCommandsRefuseBadValuesAndRealProfiles() {
        // Before test 30m, op alone isn't enough: these commands need an active test profile.
        assertEquals("[Alice] You are not in a test profile.", a.run("op Alice", "realm mortal"));
        a.run("test 30m");
        assertTrue(a.run("realm x").startsWith("[Alice] 'x' is no realm. Realms: MORTAL, QI_CONDENSATION, "));
        assertEquals("[Alice] 'x' is no stage. Stages: EARLY, MIDDLE, LATE, PEAK", a.run("stage x"));
        assertEquals("[Alice] 'x' is not a number of 0 or more.", a.run("qi x"));
        assertEquals("[Alice] '-1' is not a number of 0 or more.", a.run("points -1"));
        assertEquals("[Alice] 'x' is no race. Races: HUMAN, DEMON, SPIRIT", a.run("race x"));
    }
}
