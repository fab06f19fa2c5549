package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's Component: the interfaces it provides, its dependencies, when it is
 * made and the factory that makes it.
 */
public final class Component<T> {

    private static final int LAZY = 0;
    private static final int ALWAYS_EAGER = 1;
    private static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> providedInterfaces;
    private final Set<Dependency> dependencies;
    private final int instantiation;
    private final ComponentFactory<T> factory;

    private Component(Set<Class<? super T>> providedInterfaces, Set<Dependency> dependencies, int instantiation, ComponentFactory<T> factory) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.instantiation = instantiation;
        this.factory = factory;
    }

    /** A component that provides the given instance under its interfaces. */
    @SafeVarargs
    public static <T> Component<T> of(final T instance, Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        Preconditions.checkNotNull(instance, "Null instance.");
        return builder(anInterface, additionalInterfaces).factory(container -> instance).build();
    }

    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        return new Builder<>(anInterface, additionalInterfaces);
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    /** Made when the container starts, whatever the app. */
    public boolean isAlwaysEager() {
        return instantiation == ALWAYS_EAGER;
    }

    /** Made when the container starts for the default app. */
    public boolean isEagerInDefaultApp() {
        return instantiation == EAGER_IN_DEFAULT_APP;
    }

    @Override
    public String toString() {
        return "Component" + providedInterfaces + " deps " + dependencies;
    }

    /** Builds a component; a factory is required. */
    public static final class Builder<T> {

        private final Set<Class<? super T>> providedInterfaces = new LinkedHashSet<>();
        private final Set<Dependency> dependencies = new LinkedHashSet<>();
        private int instantiation = LAZY;
        private ComponentFactory<T> factory;

        @SafeVarargs
        private Builder(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
            providedInterfaces.add(Preconditions.checkNotNull(anInterface, "Null interface"));
            for (Class<? super T> additional : additionalInterfaces) {
                providedInterfaces.add(Preconditions.checkNotNull(additional, "Null interface"));
            }
        }

        public Builder<T> add(Dependency dependency) {
            Preconditions.checkNotNull(dependency, "Null dependency");
            if (providedInterfaces.contains(dependency.getInterface())) {
                throw new IllegalArgumentException("A component may not depend on an interface it provides.");
            }
            // This stub's Dependency has no equals, so equal dependencies are each kept here,
            // while Firebase's Dependency compares by value and its set keeps one.
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> alwaysEager() {
            // A second instantiation call overwrites the first here, while Firebase's builder
            // throws IllegalStateException once the instantiation is no longer lazy.
            instantiation = ALWAYS_EAGER;
            return this;
        }

        public Builder<T> eagerInDefaultApp() {
            instantiation = EAGER_IN_DEFAULT_APP;
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = Preconditions.checkNotNull(factory, "Null factory");
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing factory.");
            }
            return new Component<>(providedInterfaces, dependencies, instantiation, factory);
        }
    }
}
