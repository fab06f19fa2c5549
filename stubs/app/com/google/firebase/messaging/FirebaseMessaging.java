package com.google.firebase.messaging;

/** Plain stand-in for Firebase Cloud Messaging: there is no messaging server here. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to a topic. */
    public void subscribeToTopic(String topic) {
    }
}
