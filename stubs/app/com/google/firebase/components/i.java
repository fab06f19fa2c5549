package com.google.firebase.components;

/** Stand-in for Firebase's DependencyException, named as the shrinker left it. */
public class i extends RuntimeException {

    public i(String message) {
        super(message);
    }
}
