package com.google.firebase.components;

/** Stand-in for Firebase's ComponentContainer. */
public interface ComponentContainer {

    /** The instance for the interface, or null when no component provides it. */
    <T> T get(Class<T> anInterface);

    /** The provider for the interface, or null when no component provides it. */
    <T> com.google.firebase.inject.Provider<T> getProvider(Class<T> anInterface);
}
