// Stand-in for the Hytale server API: the entities of a world and the components each one holds.
package com.hypixel.hytale.component;

import java.util.HashMap;
import java.util.Map;

public class Store<ECS> {
    private final Map<Ref<ECS>, Map<ComponentType<ECS, ?>, Component<ECS>>> entities = new HashMap<>();

    public Ref<ECS> addEntity() {
        Ref<ECS> ref = new Ref<>(this);
        this.entities.put(ref, new HashMap<>());
        return ref;
    }

    @SuppressWarnings("unchecked")
    public <T extends Component<ECS>> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        return (T) this.entities.get(ref).get(type);
    }

    /** Adds a component the entity doesn't hold yet; use replaceComponent for one it holds. */
    public <T extends Component<ECS>> void addComponent(Ref<ECS> ref, ComponentType<ECS, T> type, T component) {
        if (this.entities.get(ref).putIfAbsent(type, component) != null) {
            throw new IllegalArgumentException("The entity already holds this component");
        }
    }

    public <T extends Component<ECS>> void replaceComponent(Ref<ECS> ref, ComponentType<ECS, T> type, T component) {
        this.entities.get(ref).put(type, component);
    }
}
