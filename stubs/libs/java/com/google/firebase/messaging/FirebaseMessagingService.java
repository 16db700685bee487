/*
 * Stand-in for FirebaseMessagingService of Firebase Cloud Messaging
 * (com.google.firebase:firebase-messaging), which no registry here serves. Only the members the
 * app uses. A push arrives as a start intent whose string extras are the data payload; zzm (the
 * name the library of that time gave its delivery step, which the app overrides) turns them into
 * a RemoteMessage for onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void zzm(Intent intent) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    data.put(key, value.toString());
                }
            }
        }
        onMessageReceived(new RemoteMessage(data));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Runs on the main thread in this stub, while Firebase delivers messages on a
            // background thread.
            zzm(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
