package com.google.firebase.inject;

/** Stand-in for Firebase's Provider. */
public interface Provider<T> {

    /** The instance. */
    T get();
}
