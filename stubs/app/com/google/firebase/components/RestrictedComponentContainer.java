package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Firebase's RestrictedComponentContainer: only the declared dependencies. */
final class RestrictedComponentContainer extends AbstractComponentContainer {

    private final Set<Class<?>> allowed = new HashSet<>();
    private final ComponentContainer delegate;

    RestrictedComponentContainer(Component<?> component, ComponentContainer delegate) {
        for (Dependency dependency : component.getDependencies()) {
            allowed.add(dependency.getInterface());
        }
        this.delegate = delegate;
    }

    @Override
    public <T> com.google.firebase.inject.Provider<T> getProvider(Class<T> anInterface) {
        if (!allowed.contains(anInterface)) {
            // In this stub an undeclared interface throws IllegalArgumentException, whereas
            // Firebase's RestrictedComponentContainer throws DependencyException.
            throw new IllegalArgumentException("Undeclared dependency requested: " + anInterface.getName());
        }
        return delegate.getProvider(anInterface);
    }
}
