// Stand-in for the Hytale server API: the key under which a Store keeps one kind of component.
package com.hypixel.hytale.component;

public class ComponentType<ECS, T extends Component<ECS>> {
}
