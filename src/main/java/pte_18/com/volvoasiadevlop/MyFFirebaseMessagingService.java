/*
 * Shows a system notification for each incoming push message, but only while a customer id is
 * stored in preferences. onMessageReceived reads the message body and title from two data entries
 * and hands them to show_notification. show_notification builds the notification so that tapping
 * it opens NotificationHistory. Every notification uses the same id, so a new message replaces the
 * one still shown. onSendError only logs the error and then defers to the superclass.
 */
package pte_18.com.volvoasiadevlop;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import sharedpref.ReadPref;

public class MyFFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebasesgservice";
    ReadPref readPref;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A fresh ReadPref is built on each message, so it reads whatever customer id is saved at
        // that moment.
        readPref = new ReadPref(this);
        // An empty stored customer id drops the message silently, with no notification and no
        // queueing.
        if (!readPref.getCustomerId().equalsIgnoreCase("")) {
            if (remoteMessage.getData() != null) {
                Map<String, String> data = remoteMessage.getData();
                // A key that is missing from the data map gives null here, and that null is passed
                // on as the body or the title.
                String msg = data.get("my_custom_key");
                String title = data.get("my_custom_key2");

                show_notification(msg, title);

            }
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        Log.i(TAG, "Errorrrrr++++++++++++++: " + s);
        super.onSendError(s, e);
    }

    @Override
    public void zzm(Intent intent) {
        super.zzm(intent);
    }

    private void show_notification(String msg, String title) {
        //Builder building your Notification.
        int mNotificationId = 1;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and refreshes its extras.
        Intent myIntent = new Intent(this, NotificationHistory.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification =
                mBuilder.setTicker(title)
                        .setSmallIcon(R.drawable.app_logo)
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentText(msg)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent).setStyle
                                (new NotificationCompat.BigTextStyle().bigText(msg)).
                        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).
                        setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.app_logo))
                        .build();

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id of 1 makes each notify replace the previous notification instead of
        // stacking a new one.
        notificationManager.notify(mNotificationId, notification);
    }

}
