package com.google.firebase.components;

/** Stand-in for Firebase's DependencyException. */
public class DependencyException extends RuntimeException {

    public DependencyException(String message) {
        super(message);
    }
}
