/*
 * Stand-in for RemoteMessage of Firebase Cloud Messaging (com.google.firebase:firebase-messaging),
 * which no registry here serves. Only the members the app calls: the data payload of a push.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
