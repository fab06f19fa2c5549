package com.google.firebase.components;

/** Stand-in for Firebase's ComponentContainer, named as the shrinker left it. */
public interface b_2 {

    /** The instance for the interface, or null when no component provides it. */
    <T> T a(Class<T> anInterface);

    /** The provider for the interface, or null when no component provides it. */
    <T> com.google.firebase.b.a_2<T> b(Class<T> anInterface);
}
