// Stand-in for the Hytale server API: a component that an entity of a Store holds.
package com.hypixel.hytale.component;

public interface Component<ECS> {
}
