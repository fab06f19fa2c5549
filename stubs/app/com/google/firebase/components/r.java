package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Firebase's RestrictedComponentContainer: only the declared dependencies. */
final class r extends c_2 {

    private final Set<Class<?>> allowed = new HashSet<>();
    private final b_2 delegate;

    r(a_2<?> component, b_2 delegate) {
        for (f dependency : component.b()) {
            allowed.add(dependency.a());
        }
        this.delegate = delegate;
    }

    @Override
    public <T> com.google.firebase.b.a_2<T> b(Class<T> anInterface) {
        if (!allowed.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared dependency requested: " + anInterface.getName());
        }
        return delegate.b(anInterface);
    }
}
