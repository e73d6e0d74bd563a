/*
 * Registers the plugin's five components with the entity store and keeps each returned type in a
 * map keyed by class. Every component's static getComponentType reads that map through get(), so
 * component lookups only work once setup has run. Setup also builds /cultivation with its profile,
 * preset and duel subcommands, and hooks player-ready events. On ready, a player missing
 * cultivation, skill tree or race gets a default of each, and then realm stats and the HUD are
 * applied from the cultivation component.
 */
package plugin.siren;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommandCollection;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import plugin.siren.Commands.Cultivation.DuelCmd;
import plugin.siren.Commands.Cultivation.PresetCmd;
import plugin.siren.Commands.Cultivation.ProfileCmd;
import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.ECS.Components.CultivationProfilesComponent;
import plugin.siren.ECS.Components.RaceComponent;
import plugin.siren.ECS.Components.SkillTreeComponent;
import plugin.siren.ECS.Components.TechniqueComponent;
import plugin.siren.Utils.CultivationManager;

/** The plugin's main class, named by manifest.json: registers the components, /cultivation and the join hook. */
public class CultivationPlugin extends JavaPlugin {

    /**
     * Set by the constructor; get() returns null before the plugin has been constructed.
     */
    private static CultivationPlugin instance;

    /**
     * Filled only in setup; a class that was never registered there makes getComponentType return
     * null.
     */
    private final Map<Class<?>, ComponentType<EntityStore, ?>> componentTypes = new HashMap<>();

    public CultivationPlugin(@Nonnull JavaPluginInit init) {
        super(init);
        instance = this;
    }

    public static CultivationPlugin get() {
        return instance;
    }

    @Override
    protected void setup() {
        for (Class<? extends Component<EntityStore>> type : List.of(CultivationComponent.class,
                CultivationProfilesComponent.class, TechniqueComponent.class, SkillTreeComponent.class, RaceComponent.class)) {
            this.componentTypes.put(type, this.getEntityStoreRegistry().registerComponent(type));
        }

        // The empty anonymous body is only there to instantiate the collection; all behaviour
        // comes from the three subcommands added below.
        AbstractCommandCollection cultivation =
                new AbstractCommandCollection("cultivation", "server.commands.cultivation.desc") {
                };
        cultivation.addSubCommand(new ProfileCmd());
        cultivation.addSubCommand(new PresetCmd());
        cultivation.addSubCommand(new DuelCmd());
        this.getCommandRegistry().registerCommand(cultivation);

        this.getEventRegistry().registerGlobal(PlayerReadyEvent.class, this::onPlayerReady);
    }

    /** A joining player gets the components it lacks, its realm stats and the HUD. */
    private void onPlayerReady(@Nonnull PlayerReadyEvent event) {
        Ref<EntityStore> ref = event.playerRef();
        Store<EntityStore> store = ref.getStore();
        CultivationComponent cultivation = store.getComponent(ref, CultivationComponent.getComponentType());
        // The local keeps the same instance, existing or new, so the stats and HUD calls below use
        // exactly what is on the player.
        if (cultivation == null) {
            cultivation = new CultivationComponent();
            store.addComponent(ref, CultivationComponent.getComponentType(), cultivation);
        }
        // Profiles and techniques are not added here; ProfileManager.getOrCreate adds the profiles
        // component on first use.
        if (store.getComponent(ref, SkillTreeComponent.getComponentType()) == null) {
            store.addComponent(ref, SkillTreeComponent.getComponentType(), new SkillTreeComponent());
        }
        if (store.getComponent(ref, RaceComponent.getComponentType()) == null) {
            store.addComponent(ref, RaceComponent.getComponentType(), new RaceComponent());
        }
        // Runs before the HUD; it does nothing for an entity without an EntityStatMap. Example:
        // QI_CONDENSATION at LATE gives 1*4+2 = 6 steps, so 60 Health max.
        CultivationManager.applyRealmStats(store, ref, cultivation);
        // The HUD's point count comes from the skill tree, which the steps above guarantee is
        // present.
        CultivationManager.refreshHud(store, ref, cultivation);
    }

    /** The type that setup registered for one of the plugin's components. */
    @SuppressWarnings("unchecked")
    public <T extends Component<EntityStore>> ComponentType<EntityStore, T> getComponentType(Class<T> type) {
        // The unchecked cast holds because setup stores each type under its own class.
        return (ComponentType<EntityStore, T>) this.componentTypes.get(type);
    }
}
