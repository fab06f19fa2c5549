package com.google.firebase.components;

/** Stand-in for Firebase's ComponentFactory: makes a component's instance. */
public interface ComponentFactory<T> {

    /** The container holds only the dependencies the component declared. */
    T create(ComponentContainer container);
}
