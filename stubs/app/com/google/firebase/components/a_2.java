package com.google.firebase.components;

import com.google.android.gms.common.internal.aa;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's Component, named as the shrinker left it: the interfaces it provides,
 * its dependencies, when it is made and the factory that makes it.
 */
public final class a_2<T> {

    private static final int LAZY = 0;
    private static final int ALWAYS_EAGER = 1;
    private static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> providedInterfaces;
    private final Set<f> dependencies;
    private final int instantiation;
    private final d<T> factory;

    private a_2(Set<Class<? super T>> providedInterfaces, Set<f> dependencies, int instantiation, d<T> factory) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.instantiation = instantiation;
        this.factory = factory;
    }

    /** A component that provides the given instance under its interfaces. */
    @SafeVarargs
    public static <T> a_2<T> a(final T instance, Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        aa.a(instance, "Null instance.");
        return builder(anInterface, additionalInterfaces).factory(container -> instance).build();
    }

    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        return new Builder<>(anInterface, additionalInterfaces);
    }

    public Set<Class<? super T>> a() {
        return providedInterfaces;
    }

    public Set<f> b() {
        return dependencies;
    }

    public d<T> c() {
        return factory;
    }

    /** Made when the container starts, whatever the app. */
    public boolean e() {
        return instantiation == ALWAYS_EAGER;
    }

    /** Made when the container starts for the default app. */
    public boolean f() {
        return instantiation == EAGER_IN_DEFAULT_APP;
    }

    @Override
    public String toString() {
        return "Component" + providedInterfaces + " deps " + dependencies;
    }

    /** Builds a component; a factory is required. */
    public static final class Builder<T> {

        private final Set<Class<? super T>> providedInterfaces = new LinkedHashSet<>();
        private final Set<f> dependencies = new LinkedHashSet<>();
        private int instantiation = LAZY;
        private d<T> factory;

        @SafeVarargs
        private Builder(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
            providedInterfaces.add(aa.a(anInterface, "Null interface"));
            for (Class<? super T> additional : additionalInterfaces) {
                providedInterfaces.add(aa.a(additional, "Null interface"));
            }
        }

        public Builder<T> add(f dependency) {
            aa.a(dependency, "Null dependency");
            if (providedInterfaces.contains(dependency.a())) {
                throw new IllegalArgumentException("A component may not depend on an interface it provides.");
            }
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> alwaysEager() {
            instantiation = ALWAYS_EAGER;
            return this;
        }

        public Builder<T> eagerInDefaultApp() {
            instantiation = EAGER_IN_DEFAULT_APP;
            return this;
        }

        public Builder<T> factory(d<T> factory) {
            this.factory = aa.a(factory, "Null factory");
            return this;
        }

        public a_2<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing factory.");
            }
            return new a_2<>(providedInterfaces, dependencies, instantiation, factory);
        }
    }
}
