package com.google.firebase.components;

/** Stand-in for Firebase's ComponentFactory: makes a component's instance. */
public interface d<T> {

    /** The container holds only the dependencies the component declared. */
    T a(b_2 container);
}
