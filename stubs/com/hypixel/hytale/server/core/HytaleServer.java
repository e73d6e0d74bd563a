// Stand-in for the Hytale server: a console program that loads the plugin its manifest.json names
// and runs typed lines as players. It does the server's part for the plugin and no more.
//   NAME: words     runs /words as player NAME, who joins on first use
//   op NAME         grants NAME every permission node
//   console: words  runs /words as the console
package com.hypixel.hytale.server.core;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.event.EventRegistry;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.hud.HudManager;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HytaleServer {
    /** The node a server's default group gives every player. */
    private static final String DEFAULT_PERMISSION = "cultivation";

    private final List<String> output = new ArrayList<>();
    private final Universe universe = Universe.start();
    private final CommandRegistry commands = new CommandRegistry();
    private final EventRegistry events = new EventRegistry();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Message message) {
            HytaleServer.this.output.add("[console] " + message.render());
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };

    public HytaleServer() throws IOException, ReflectiveOperationException {
        String manifest;
        try (InputStream in = HytaleServer.class.getClassLoader().getResourceAsStream("manifest.json")) {
            manifest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher main = Pattern.compile("\"Main\"\\s*:\\s*\"([^\"]+)\"").matcher(manifest);
        if (!main.find()) {
            throw new IllegalStateException("manifest.json names no Main class");
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(main.group(1))
                .getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit(this.commands, this.events));
        plugin.load();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        HytaleServer server = new HytaleServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line).forEach(System.out::println);
        }
    }

    /** Runs one typed line and returns what it printed. */
    public List<String> run(String line) {
        this.output.clear();
        int colon = line.indexOf(':');
        if (line.startsWith("op ")) {
            this.player(line.substring(3).trim()).grantPermission(PlayerRef.ALL_PERMISSIONS);
        } else if (colon > 0) {
            String name = line.substring(0, colon).trim();
            CommandSender sender = name.equals("console") ? this.console : this.player(name);
            List<String> words = List.of(line.substring(colon + 1).trim().replaceFirst("^/", "").split("\\s+"));
            AbstractCommand command = this.commands.getCommands().stream()
                    .filter(candidate -> candidate.matches(words.get(0))).findFirst().orElse(null);
            if (command == null) {
                sender.sendMessage(Message.raw("Unknown command: /" + words.get(0)));
            } else {
                command.acceptCall(sender, words.subList(1, words.size()));
            }
        } else if (!line.isBlank()) {
            this.output.add("Type NAME: command, op NAME or console: command");
        }
        return new ArrayList<>(this.output);
    }

    /** The online player of that name; one who isn't online joins. */
    private PlayerRef player(String name) {
        PlayerRef player = this.universe.getPlayerByUsername(name);
        if (player != null) {
            return player;
        }
        Store<EntityStore> store = this.universe.getDefaultWorld().getEntityStore().getStore();
        Ref<EntityStore> ref = store.addEntity();
        store.addComponent(ref, Player.getComponentType(),
                new Player(new HudManager(line -> this.output.add("[" + name + " HUD] " + line))));
        store.addComponent(ref, EntityStatMap.getComponentType(), new EntityStatMap());
        player = new PlayerRef(UUID.randomUUID(), name, ref, text -> this.output.add("[" + name + "] " + text));
        player.grantPermission(DEFAULT_PERMISSION);
        this.universe.addPlayer(player);
        this.events.dispatch(new PlayerReadyEvent(ref));
        return player;
    }
}
