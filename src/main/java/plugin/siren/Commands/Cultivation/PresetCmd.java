/*
 * Lets a player list, create, rename, delete and switch the technique presets held on their
 * TechniqueComponent, which execute fetches or creates for the player's entity before reading any
 * argument. A missing, blank or "list" action prints the presets. Other actions are lowercased in
 * the root locale and matched along with their synonyms. Delete and switch turn the optional name
 * argument into an index through resolve, which accepts a 1-based number or a case-insensitive
 * name. Each branch calls one TechniqueComponent mutator and reports its outcome with a translated
 * message.
 */
package plugin.siren.Commands.Cultivation;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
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

import plugin.siren.API.CultivationAPI;
import plugin.siren.ECS.Components.TechniqueComponent;
import plugin.siren.Utils.TechniqueManager;
import plugin.siren.Utils.Text;

/**
 * {@code preset [new|rename|delete|switch] [name|index]} —
 * manages the player's technique presets.
 *
 * <ul>
 *   <li>{@code preset} or {@code preset list} — show presets, marking
 *       the active one.</li>
 *   <li>{@code preset new [name]} — create a new preset and make it active
 *       (capped by {@link CultivationAPI#getMaxTechniquePresets()}).</li>
 *   <li>{@code preset rename [name]} — rename the active preset.</li>
 *   <li>{@code preset delete [name|index]} — delete a preset (default the
 *       active one). The last preset can't be deleted.</li>
 *   <li>{@code preset switch [name|index]} — switch presets.</li>
 * </ul>
 */
public class PresetCmd extends AbstractPlayerCommand {

    /**
     * Optional so that a bare preset command shows the list.
     */
    private final OptionalArg<String> actionArg =
            this.withOptionalArg("action", "server.commands.cultivation.preset.arg.action.desc", ArgTypes.STRING);
    /**
     * Shared by every action: the name for a new or renamed preset, or the preset reference for
     * delete and switch; null when omitted.
     */
    private final OptionalArg<String> nameArg =
            this.withOptionalArg("name", "server.commands.cultivation.preset.arg.name.desc", ArgTypes.STRING);

    public PresetCmd() {
        super("preset", "server.commands.cultivation.preset.desc");
        // presets and loadout run this same command.
        addAliases("presets", "loadout");

        this.requirePermission("cultivation");
        this.setPermissionGroups("hytale:None");
    }

    @Override
    protected void execute(@Nonnull CommandContext commandContext,
                           @Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref,
                           @Nonnull PlayerRef playerRef,
                           @Nonnull World world) {
        // Created on demand, so a player with no technique data still gets a component to list or
        // edit.
        TechniqueComponent technique = TechniqueManager.getOrCreate(store, ref);

        String action = this.actionArg.get(commandContext);
        String name = this.nameArg.get(commandContext);

        // Checked before the switch, so a null action never reaches toLowerCase.
        if (action == null || action.isBlank() || action.equalsIgnoreCase("list")) {
            sendList(playerRef, technique);
            return;
        }

        switch (action.toLowerCase(Locale.ROOT)) {
            case "new", "add", "create" -> {
                // A negative index is reported as the preset cap being reached. Otherwise the new
                // preset becomes active at once, so its name appears in the reply.
                int index = technique.addPreset(name);
                if (index < 0) {
                    playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.full")
                            .param("max", String.valueOf(CultivationAPI.getMaxTechniquePresets())));
                    return;
                }
                technique.setActivePreset(index);
                playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.created")
                        .param("preset", technique.getActivePresetName()));
            }
            case "rename" -> {
                // Whether the name is acceptable is decided by renameActivePreset; false gives the
                // bad-name message.
                if (!technique.renameActivePreset(name)) {
                    playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.badName"));
                    return;
                }
                playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.renamed")
                        .param("preset", technique.getActivePresetName()));
            }
            case "delete", "remove" -> {
                // Falls back to the active preset, so preset delete with no name removes the one
                // in use.
                int index = resolve(technique, name, technique.getActivePresetIndex());
                if (index < 0) {
                    playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.unknown"));
                    return;
                }
                // The name is captured before removal, because afterwards the index can point at a
                // different preset or past the end.
                String deleted = technique.getPresets().get(index).getName();
                // A false result is reported as an attempt to delete the last preset. The success
                // reply also names whichever preset is active after the removal.
                if (!technique.removePreset(index)) {
                    playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.lastOne"));
                    return;
                }
                playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.deleted")
                        .param("preset", deleted)
                        .param("active", technique.getActivePresetName()));
            }
            case "switch", "use", "select" -> {
                // The fallback of -1 means preset switch with no reference is reported as unknown
                // rather than picking a preset.
                int index = resolve(technique, name, -1);
                // setActivePreset may still refuse an index that resolve accepted; both cases give
                // the unknown message.
                if (index < 0 || !technique.setActivePreset(index)) {
                    playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.unknown"));
                    return;
                }
                playerRef.sendMessage(Text.of("server.cultivation.keybinds.playerMsg.presetSwitched")
                        .param("preset", technique.getActivePresetName()));
            }
            default -> playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.usage"));
        }
    }

    /**
     * Resolves a preset reference (1-based number or case-insensitive name)
     * to an index. Returns the fallback when {@code reference} is absent;
     * -1 when it matches nothing.
     */
    private static int resolve(@Nonnull TechniqueComponent technique, String reference, int fallback) {
        if (reference == null || reference.isBlank()) {
            return fallback;
        }
        String trimmed = reference.trim();
        try {
            // Numbers are tried first, so a preset named 2 can only be reached by its position.
            // For example, with 3 presets, 2 gives index 1, while 0 or 4 give -1 without falling
            // back to a name search.
            int number = Integer.parseInt(trimmed);
            int index = number - 1;
            return (index >= 0 && index < technique.getPresetCount()) ? index : -1;
        } catch (NumberFormatException ignored) {
            // Linear search by name; with duplicate names, the first match wins.
            List<TechniqueComponent.Preset> presets = technique.getPresets();
            for (int i = 0; i < presets.size(); i++) {
                if (presets.get(i).getName().equalsIgnoreCase(trimmed)) {
                    return i;
                }
            }
            return -1;
        }
    }

    private static void sendList(@Nonnull PlayerRef playerRef, @Nonnull TechniqueComponent technique) {
        int count = technique.getPresetCount();
        int max = CultivationAPI.getMaxTechniquePresets();
        playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.listHeader")
                .param("count", String.valueOf(count))
                .param("max", String.valueOf(max)));

        // Entries are numbered i + 1, the same 1-based numbering that resolve accepts.
        int active = technique.getActivePresetIndex();
        List<TechniqueComponent.Preset> presets = technique.getPresets();
        for (int i = 0; i < presets.size(); i++) {
            playerRef.sendMessage(Text.of(i == active
                            ? "server.commands.cultivation.preset.playerMsg.listActive"
                            : "server.commands.cultivation.preset.playerMsg.listEntry")
                    .param("number", String.valueOf(i + 1))
                    .param("preset", presets.get(i).getName()));
        }
        // Usage is sent after the entries as a reminder of the available actions.
        playerRef.sendMessage(Text.of("server.commands.cultivation.preset.playerMsg.usage"));
    }
}
