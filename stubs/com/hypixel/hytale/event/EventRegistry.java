// Stand-in for the Hytale server API: where a plugin listens for server events.
package com.hypixel.hytale.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventRegistry {
    private final Map<Class<?>, List<Consumer<Object>>> listeners = new HashMap<>();

    public <E> void registerGlobal(Class<E> type, Consumer<E> listener) {
        this.listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(event -> listener.accept(type.cast(event)));
    }

    public void dispatch(Object event) {
        this.listeners.getOrDefault(event.getClass(), List.of()).forEach(listener -> listener.accept(event));
    }
}
