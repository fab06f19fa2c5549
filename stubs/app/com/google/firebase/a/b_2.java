package com.google.firebase.a;

/** Stand-in for Firebase's EventHandler, named as the shrinker left it. */
public interface b_2<T> {

    void a(a_2<? extends T> event);
}
