package com.google.firebase.components;

/** Stand-in for Firebase's Lazy: makes the instance on the first call, once. */
class p<T> implements com.google.firebase.b.a_2<T> {

    private d<T> factory;
    private b_2 container;
    private T instance;

    p(d<T> factory, b_2 container) {
        this.factory = factory;
        this.container = container;
    }

    @Override
    public synchronized T a() {
        if (factory != null) {
            instance = factory.a(container);
            factory = null;
            container = null;
        }
        return instance;
    }
}
