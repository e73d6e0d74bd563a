// Stand-in for the Hytale server API: where a plugin registers its component types.
package com.hypixel.hytale.component;

public class ComponentRegistryProxy<ECS> {
    public <T extends Component<ECS>> ComponentType<ECS, T> registerComponent(Class<T> type) {
        return new ComponentType<>();
    }
}
