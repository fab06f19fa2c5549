package com.google.firebase.a;

/** Stand-in for Firebase's Publisher, named as the shrinker left it. */
public interface c_2 {

    /** Publishes an event to the subscribers of its type. */
    void a(a_2<?> event);
}
