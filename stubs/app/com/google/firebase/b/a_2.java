package com.google.firebase.b;

/** Stand-in for Firebase's Provider, named as the shrinker left it. */
public interface a_2<T> {

    /** The instance. */
    T a();
}
