package com.google.firebase.events;

import com.google.android.gms.common.internal.Preconditions;

/** Stand-in for Firebase's Event: a typed payload. */
public class Event<T> {

    private final Class<T> type;
    private final T payload;

    public Event(Class<T> type, T payload) {
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
    }

    /** The event type that subscribers choose by. */
    public Class<T> getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
