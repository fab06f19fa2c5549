package com.google.firebase.components;

/** Stand-in for Firebase's AbstractComponentContainer: instances through providers. */
public abstract class AbstractComponentContainer implements ComponentContainer {

    @Override
    public <T> T get(Class<T> anInterface) {
        return get(this, anInterface);
    }

    static <T> T get(ComponentContainer container, Class<T> anInterface) {
        com.google.firebase.inject.Provider<T> provider = container.getProvider(anInterface);
        return provider == null ? null : provider.get();
    }
}
