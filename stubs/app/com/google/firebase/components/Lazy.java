package com.google.firebase.components;

/** Stand-in for Firebase's Lazy: makes the instance on the first call, once. */
class Lazy<T> implements com.google.firebase.inject.Provider<T> {

    private ComponentFactory<T> factory;
    private ComponentContainer container;
    private T instance;

    Lazy(ComponentFactory<T> factory, ComponentContainer container) {
        this.factory = factory;
        this.container = container;
    }

    @Override
    public synchronized T get() {
        if (factory != null) {
            instance = factory.create(container);
            factory = null;
            container = null;
        }
        return instance;
    }
}
