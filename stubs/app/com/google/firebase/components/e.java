package com.google.firebase.components;

import java.util.List;

/** Stand-in for Firebase's ComponentRegistrar, named as the shrinker left it. */
public interface e {

    List<a_2<?>> getComponents();
}
