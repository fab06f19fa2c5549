package com.google.firebase.events;

/** Stand-in for Firebase's Publisher. */
public interface Publisher {

    /** Publishes an event to the subscribers of its type. */
    void publish(Event<?> event);
}
