package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase's CycleDetector: sorts components so that dependencies come first. */
final class CycleDetector {

    private CycleDetector() {
    }

    /** The components in dependency order; throws DependencyException when they depend on each other in a cycle. */
    static List<Component<?>> detect(List<Component<?>> components) {
        Map<Class<?>, List<Component<?>>> providers = new HashMap<>();
        for (Component<?> component : components) {
            for (Class<?> anInterface : component.getProvidedInterfaces()) {
                // Many components may provide one interface here, while Firebase's detector throws
                // IllegalArgumentException when two components that are not set contributions do.
                providers.computeIfAbsent(anInterface, key -> new ArrayList<>()).add(component);
            }
        }
        List<Component<?>> sorted = new ArrayList<>();
        Map<Component<?>, Boolean> done = new IdentityHashMap<>();
        for (Component<?> component : components) {
            visit(component, providers, done, new ArrayList<>(), sorted);
        }
        return sorted;
    }

    private static void visit(Component<?> component, Map<Class<?>, List<Component<?>>> providers,
                              Map<Component<?>, Boolean> done, List<Component<?>> path, List<Component<?>> sorted) {
        Boolean state = done.get(component);
        if (Boolean.TRUE.equals(state)) {
            return;
        }
        if (state != null) {
            // Firebase throws its DependencyCycleException subclass here, while this stub throws
            // plain DependencyException.
            throw new DependencyException("Dependency cycle detected: " + path.subList(path.indexOf(component), path.size()));
        }
        done.put(component, false);
        path.add(component);
        for (Dependency dependency : component.getDependencies()) {
            for (Component<?> provider : providers.getOrDefault(dependency.getInterface(), Collections.emptyList())) {
                visit(provider, providers, done, path, sorted);
            }
        }
        path.remove(path.size() - 1);
        done.put(component, true);
        sorted.add(component);
    }
}
