/*
 * Drives the duel subcommands through the HytaleServer runner with three players who each start
 * with 100 qi, checking the chat each player gets for challenge, accept, yield, decline and
 * refusals, and how a yielded wager moves qi from loser to winner.
 */
package plugin.siren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.HytaleServer;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugin.siren.ECS.Components.CultivationComponent;

class DuelCmdTest {

    private HytaleServer server;

    @BeforeEach
    void join() throws Exception {
        this.server = new HytaleServer();
        for (String name : List.of("Alice", "Bob", "Cara")) {
            // The bare duel command makes each name join on first use, so its components exist
            // before its qi is set.
            this.server.run(name + ": cultivation duel");
            cultivation(name).setQi(100);
        }
    }

    private static CultivationComponent cultivation(String name) {
        Ref<EntityStore> ref = Universe.get().getPlayerByUsername(name).getReference();
        return ref.getStore().getComponent(ref, CultivationComponent.getComponentType());
    }

    private List<String> run(String line) {
        // Only the first ': ' is rewritten, turning 'Bob: challenge Alice 40' into Bob's
        // /cultivation duel challenge Alice 40.
        return this.server.run(line.replaceFirst(": ", ": cultivation duel "));
    }

    @Test
    void challengeTellsBothPlayersOrSaysWhyNot() {
        assertEquals(List.of("[Bob] You challenged Alice to a duel for 40 qi.",
                        "[Alice] Bob challenges you to a duel for 40 qi: /cultivation duel accept Bob or decline Bob."),
                this.run("Bob: challenge Alice 40"));
        assertEquals(List.of("[Bob] Usage: /cultivation duel <challenge|accept|yield|decline> [player] [wager]"),
                this.run("Bob: challenge"));
        assertEquals(List.of("[Bob] That player is not online."), this.run("Bob: challenge Nobody"));
        assertEquals(List.of("[Bob] The wager can't be negative."), this.run("Bob: challenge Alice -1"));
        assertEquals(List.of("[Bob] You can't duel yourself."), this.run("Bob: challenge Bob"));
        // 101 is one more than Bob's 100 qi.
        assertEquals(List.of("[Bob] Not enough qi for that wager."), this.run("Bob: challenge Alice 101"));
    }

    @Test
    void acceptStartsTheDuelWithTheChallengersWager() {
        this.run("Bob: challenge Alice 40");
        assertEquals(List.of("[Alice] That player has not challenged you."), this.run("Alice: accept Cara"));
        // ACCEPT in capitals shows the subcommand is matched without regard to case, and both
        // players are told of the 40-qi wager.
        assertEquals(List.of("[Alice] The duel with Bob has begun! Wager: 40 qi.",
                "[Bob] The duel with Alice has begun! Wager: 40 qi."), this.run("Alice: ACCEPT Bob"));
    }

    @Test
    void yieldPaysTheOpponentTheWager() {
        assertEquals(List.of("[Alice] You are not in a duel."), this.run("Alice: yield"));
        this.run("Bob: challenge Alice 40");
        this.run("Alice: accept Bob");
        // Both HUDs redraw before the chat lines: Alice loses 40 of her 100 qi (60) and Bob gains
        // it (140); forfeit works as yield.
        assertEquals(List.of("[Alice HUD] Hud/Cultivation.ui #Realm.Text=Mortal #Stage.Text=Early #Qi.Text=60 #Points.Text=0",
                        "[Bob HUD] Hud/Cultivation.ui #Realm.Text=Mortal #Stage.Text=Early #Qi.Text=140 #Points.Text=0",
                        "[Alice] You yielded the duel.", "[Bob] Alice yielded. You win the duel."),
                this.run("Alice: forfeit"));
        // After a yield the duel is over for both players.
        assertEquals(List.of("[Bob] You are not in a duel."), this.run("Bob: yield"));
    }

    @Test
    void declineTellsBothPlayersOnce() {
        this.run("Bob: challenge Alice 40");
        assertEquals(List.of("[Alice] You declined Bob's challenge.", "[Bob] Alice declined your challenge."),
                this.run("Alice: decline Bob"));
        // The challenge is gone once declined, so a second decline is refused.
        assertEquals(List.of("[Alice] That player has not challenged you."), this.run("Alice: decline Bob"));
    }

    @Test
    void playersInADuelAreRefusedAndALoserNeverGoesBelowZeroQi() {
        this.run("Bob: challenge Alice 40");
        // Cara's challenge to Alice stays pending; once Alice accepts Bob, Cara can't be accepted
        // and neither duelist can issue a challenge or be challenged.
        this.run("Cara: challenge Alice 10");
        this.run("Alice: accept Bob");
        assertEquals(List.of("[Cara] That player is already in a duel."), this.run("Cara: challenge Bob"));
        assertEquals(List.of("[Bob] You are already in a duel."), this.run("Bob: challenge Cara"));
        assertEquals(List.of("[Alice] You are already in a duel."), this.run("Alice: accept Cara"));
        cultivation("Bob").setQi(15);
        this.run("Bob: yield");
        // Bob holds 15 qi when he yields a 40 wager: he stops at 0 rather than -25, while Alice
        // still gains the full 40 (100 to 140).
        assertEquals(0f, cultivation("Bob").getQi());
        assertEquals(140f, cultivation("Alice").getQi());
    }
}
