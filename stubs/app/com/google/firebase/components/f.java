package com.google.firebase.components;

import com.google.android.gms.common.internal.aa;

/** Stand-in for Firebase's Dependency, named as the shrinker left it: an interface, required or not. */
public final class f {

    private final Class<?> anInterface;
    private final boolean required;

    public f(Class<?> anInterface, boolean required) {
        this.anInterface = aa.a(anInterface, "Null dependency interface.");
        this.required = required;
    }

    public Class<?> a() {
        return anInterface;
    }

    /** Whether the container refuses to be built without it. */
    public boolean b() {
        return required;
    }

    @Override
    public String toString() {
        return (required ? "required " : "optional ") + anInterface.getName();
    }
}
