package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase's CycleDetector: sorts components so that dependencies come first. */
final class m {

    private m() {
    }

    /** The components in dependency order; throws i when they depend on each other in a cycle. */
    static List<a_2<?>> a(List<a_2<?>> components) {
        Map<Class<?>, List<a_2<?>>> providers = new HashMap<>();
        for (a_2<?> component : components) {
            for (Class<?> anInterface : component.a()) {
                providers.computeIfAbsent(anInterface, key -> new ArrayList<>()).add(component);
            }
        }
        List<a_2<?>> sorted = new ArrayList<>();
        Map<a_2<?>, Boolean> done = new IdentityHashMap<>();
        for (a_2<?> component : components) {
            visit(component, providers, done, new ArrayList<>(), sorted);
        }
        return sorted;
    }

    private static void visit(a_2<?> component, Map<Class<?>, List<a_2<?>>> providers,
                              Map<a_2<?>, Boolean> done, List<a_2<?>> path, List<a_2<?>> sorted) {
        Boolean state = done.get(component);
        if (Boolean.TRUE.equals(state)) {
            return;
        }
        if (state != null) {
            throw new i("Dependency cycle detected: " + path.subList(path.indexOf(component), path.size()));
        }
        done.put(component, false);
        path.add(component);
        for (f dependency : component.b()) {
            for (a_2<?> provider : providers.getOrDefault(dependency.a(), Collections.emptyList())) {
                visit(provider, providers, done, path, sorted);
            }
        }
        path.remove(path.size() - 1);
        done.put(component, true);
        sorted.add(component);
    }
}
