package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

/** Stand-in for Firebase's Dependency: an interface, required or not. */
public final class Dependency {

    private final Class<?> anInterface;
    private final boolean required;

    public Dependency(Class<?> anInterface, boolean required) {
        this.anInterface = Preconditions.checkNotNull(anInterface, "Null dependency interface.");
        this.required = required;
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    /** Whether the container refuses to be built without it. */
    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        return (required ? "required " : "optional ") + anInterface.getName();
    }
}
