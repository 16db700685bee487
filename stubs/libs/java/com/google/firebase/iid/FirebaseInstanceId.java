/*
 * Stand-in for FirebaseInstanceId of Firebase Instance ID (com.google.firebase:firebase-iid),
 * which no registry here serves. Only the members the app calls. The token is an id generated on
 * the device and kept for the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    /**
     * Random per process in this stub, while a real token is issued by Firebase servers and kept
     * across restarts.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
