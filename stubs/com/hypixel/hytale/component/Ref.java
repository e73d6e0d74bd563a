// Stand-in for the Hytale server API: a reference to one entity of a Store.
package com.hypixel.hytale.component;

public class Ref<ECS> {
    private final Store<ECS> store;

    Ref(Store<ECS> store) {
        this.store = store;
    }

    public Store<ECS> getStore() {
        return this.store;
    }
}
