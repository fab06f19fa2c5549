package com.google.firebase.a;

import com.google.android.gms.common.internal.aa;

/** Stand-in for Firebase's Event, named as the shrinker left it: a typed payload. */
public class a_2<T> {

    private final Class<T> type;
    private final T payload;

    public a_2(Class<T> type, T payload) {
        this.type = aa.a(type);
        this.payload = aa.a(payload);
    }

    /** The event type that subscribers choose by. */
    public Class<T> a() {
        return type;
    }

    public T b() {
        return payload;
    }
}
