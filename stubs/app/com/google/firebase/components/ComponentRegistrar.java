package com.google.firebase.components;

import java.util.List;

/** Stand-in for Firebase's ComponentRegistrar. */
public interface ComponentRegistrar {

    List<Component<?>> getComponents();
}
