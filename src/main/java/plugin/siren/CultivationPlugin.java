package plugin.siren;

import com.hypixel.hytale.component.ComponentRegistryProxy;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommandCollection;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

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

    private static CultivationPlugin instance;

    private ComponentType<EntityStore, CultivationComponent> cultivationComponentType;
    private ComponentType<EntityStore, CultivationProfilesComponent> cultivationProfilesComponentType;
    private ComponentType<EntityStore, TechniqueComponent> techniqueComponentType;
    private ComponentType<EntityStore, SkillTreeComponent> skillTreeComponentType;
    private ComponentType<EntityStore, RaceComponent> raceComponentType;

    public CultivationPlugin(@Nonnull JavaPluginInit init) {
        super(init);
        instance = this;
    }

    public static CultivationPlugin get() {
        return instance;
    }

    @Override
    protected void setup() {
        ComponentRegistryProxy<EntityStore> components = this.getEntityStoreRegistry();
        this.cultivationComponentType = components.registerComponent(CultivationComponent.class);
        this.cultivationProfilesComponentType = components.registerComponent(CultivationProfilesComponent.class);
        this.techniqueComponentType = components.registerComponent(TechniqueComponent.class);
        this.skillTreeComponentType = components.registerComponent(SkillTreeComponent.class);
        this.raceComponentType = components.registerComponent(RaceComponent.class);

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
        CultivationComponent cultivation = store.getComponent(ref, this.cultivationComponentType);
        if (cultivation == null) {
            cultivation = new CultivationComponent();
            store.addComponent(ref, this.cultivationComponentType, cultivation);
        }
        if (store.getComponent(ref, this.skillTreeComponentType) == null) {
            store.addComponent(ref, this.skillTreeComponentType, new SkillTreeComponent());
        }
        if (store.getComponent(ref, this.raceComponentType) == null) {
            store.addComponent(ref, this.raceComponentType, new RaceComponent());
        }
        CultivationManager.applyRealmStats(store, ref, cultivation);
        CultivationManager.refreshHud(store, ref, cultivation);
    }

    public ComponentType<EntityStore, CultivationComponent> getCultivationComponentType() {
        return this.cultivationComponentType;
    }

    public ComponentType<EntityStore, CultivationProfilesComponent> getCultivationProfilesComponentType() {
        return this.cultivationProfilesComponentType;
    }

    public ComponentType<EntityStore, TechniqueComponent> getTechniqueComponentType() {
        return this.techniqueComponentType;
    }

    public ComponentType<EntityStore, SkillTreeComponent> getSkillTreeComponentType() {
        return this.skillTreeComponentType;
    }

    public ComponentType<EntityStore, RaceComponent> getRaceComponentType() {
        return this.raceComponentType;
    }
}
