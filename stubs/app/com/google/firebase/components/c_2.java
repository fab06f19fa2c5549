package com.google.firebase.components;

/** Stand-in for Firebase's AbstractComponentContainer: instances through providers. */
public abstract class c_2 implements b_2 {

    @Override
    public <T> T a(Class<T> anInterface) {
        return a(this, anInterface);
    }

    static <T> T a(b_2 container, Class<T> anInterface) {
        com.google.firebase.b.a_2<T> provider = container.b(anInterface);
        return provider == null ? null : provider.a();
    }
}
