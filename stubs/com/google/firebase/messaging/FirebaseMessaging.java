package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging (not served by any registry here): there is no server to
 * subscribe at, so subscribing does nothing.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
