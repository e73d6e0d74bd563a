/*
 * Checks the plugin as the HytaleServer runner loads it from manifest.json: a player's first
 * command joins her with cultivation, skill-tree and race components and a drawn HUD, subcommands
 * and aliases reach their handlers, and the console is refused player-only commands.
 */
package plugin.siren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.HytaleServer;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import org.junit.jupiter.api.Test;

import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.ECS.Components.RaceComponent;
import plugin.siren.ECS.Components.SkillTreeComponent;

class StartTest {

    @Test
    void loadsFromTheManifestGivesJoiningPlayersTheirCultivationAndRoutesTheCommand() throws Exception {
        HytaleServer server = new HytaleServer();
        List<String> list = server.run("Alice: cultivation preset");
        // The HUD line from Alice's join comes before the command's own reply.
        assertEquals("[Alice HUD] Hud/Cultivation.ui #Realm.Text=Mortal #Stage.Text=Early #Qi.Text=0 #Points.Text=0",
                list.get(0));
        assertEquals("[Alice] Technique presets (1/5):", list.get(1));
        Ref<EntityStore> ref = Universe.get().getPlayerByUsername("Alice").getReference();
        assertNotNull(ref.getStore().getComponent(ref, CultivationComponent.getComponentType()));
        assertNotNull(ref.getStore().getComponent(ref, SkillTreeComponent.getComponentType()));
        assertNotNull(ref.getStore().getComponent(ref, RaceComponent.getComponentType()));

        // A later command prints no HUD line, so the presets and loadout aliases must match the
        // listing without its first line.
        assertEquals(list.subList(1, list.size()), server.run("Alice: cultivation presets"));
        assertEquals(list.subList(1, list.size()), server.run("Alice: cultivation loadout"));
        assertEquals("[Alice] Profiles (1/3):", server.run("Alice: cultivation profile").get(0));
        assertEquals(List.of("[Alice] Usage: /cultivation duel <challenge|accept|yield|decline> [player] [wager]"),
                server.run("Alice: cultivation duel juggle"));
    }

    @Test
    void theConsoleGetsNoDuelReplyAndIsRefusedThePlayerCommands() throws Exception {
        HytaleServer server = new HytaleServer();
        // yield from the console prints nothing at all, unlike the refusal the other two commands
        // give.
        assertEquals(List.of(), server.run("console: cultivation duel yield"));
        assertEquals(List.of("[console] This command must be run by a player."), server.run("console: cultivation preset"));
        assertEquals(List.of("[console] This command must be run by a player."), server.run("console: cultivation profile"));
    }
}
