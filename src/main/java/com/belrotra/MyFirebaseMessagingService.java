/*
 * Handles incoming push messages. When a message carries no data map, one is built from its extras
 * with the reserved keys left out. Any non-empty data enqueues a one-off background work request,
 * and a notification payload is shown as a system notification that opens the splash screen. The
 * data check runs before the notification check, so a message with both triggers both. Token
 * refreshes are received but nothing is done with them.
 */
package com.belrotra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.belrotra.activities.splash.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import androidx.collection.ArrayMap;

import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkManager;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Receives refreshed registration tokens; the body is empty, so they are neither stored nor
     * sent on.
     */
    @Override
    public void onNewToken(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data == null) {
            // Build the data map from the message extras, leaving out reserved keys.
            Bundle extras = remoteMessage.extras;
            // Only String values are kept, so extras of any other type are dropped; e.g. extras
            // {from=x, score="5", gcm.n.e="1"} yield {score="5"}.
            ArrayMap<String, String> data = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Both the google. and gcm. prefixes are matched, along with three exact keys,
                    // so the map ends up holding only the sender's own entries.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, stringValue);
                    }
                }
            }
            // Storing the built map on the message means every later read of data, including the
            // size check below, sees the filtered map.
            remoteMessage.data = data;
        }
        // An empty map, such as one where every extra was reserved or non-String, schedules no
        // work.
        if (remoteMessage.data.size() > 0) {
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            notification(remoteMessage.getNotification().body, remoteMessage.getNotification().title);
        }
    }

    private void scheduleJob() {
        // The request has no input data, constraints or unique name, so each qualifying message
        // enqueues its own separate MyWorker run.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        WorkManager.getInstance(this).beginWith(Collections.singletonList(work)).enqueue();
    }

    private void notification(String body, String title) {

        //Setup notification
        //Sound
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //Build notification
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP closes any activities above an existing SplashActivity in the task instead of
        // stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once; Android 12 asks for FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The builder and the channel created below share this id, so on API 26 and above the
        // notification is posted to that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.notification_logo);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_logo));
        notificationBuilder.setContentText(body);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        //Show notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //Specific version compatibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for every notification keeps a single channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The notification id is always 0, so each new message replaces the previous notification
        // rather than adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
