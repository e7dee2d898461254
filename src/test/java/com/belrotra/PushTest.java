/*
 * Checks the messaging service. A data message must schedule a WorkManager job, a RemoteMessage's
 * data map must leave out reserved keys, and a notification message must post a notification.
 * deliver builds and starts MyFirebaseMessagingService with the bundle as intent extras. extras
 * turns alternating key and value strings into that bundle. The WorkManager delegate is cleared
 * around each test, so jobs from one test do not show up in another.
 */
package com.belrotra;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.belrotra.activities.splash.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestSupport {

    @Before
    @After
    public void resetWorkManager() {
        // Marked both @Before and @After, so the delegate is cleared on either side of each test.
        WorkManagerImpl.setDelegate(null);
    }

    private static void deliver(Bundle extras) {
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtras(extras)).create().startCommand(0, 1);
    }

    private static Bundle extras(String... pairs) {
        Bundle extras = new Bundle();
        // Keys sit at even positions and values at odd ones. An odd-length list throws
        // ArrayIndexOutOfBoundsException on its last key.
        for (int i = 0; i < pairs.length; i += 2) extras.putString(pairs[i], pairs[i + 1]);
        return extras;
    }

    @Test
    public void dataSchedulesWorkerThatSucceedsAndEmptyDataNothing() {
        // The first bundle has only a sender and a message id, so its data is empty and it
        // schedules nothing. The second carries one data pair, so exactly one job is expected.
        deliver(extras("from", "/topics/tips", "google.message_id", "m1"));
        deliver(extras("tip", "301"));
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // The await returns only once every job tagged with the worker's class name has finished.
        // A non-empty list is required, so an empty result before scheduling is not taken as done.
        List<WorkInfo> works = await(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosByTag(MyWorker.class.getName()).get();
            return infos.size() > 0 && infos.stream().allMatch(info -> info.getState().isFinished()) ? infos : null;
        });
        assertEquals(1, works.size());
        assertEquals(WorkInfo.State.SUCCEEDED, works.get(0).getState());
    }

    @Test
    public void dataMapLeavesOutReservedKeysAndNonStrings() {
        // The google. and gcm. keys and from, message_type and collapse_key are left out. The int
        // value is not a String, so only tip and category reach the data map.
        Bundle extras = extras("google.sent_time", "1", "gcm.n.e", "1", "from", "sender", "message_type", "gcm",
                "collapse_key", "tips", "tip", "301", "category", "paid");
        extras.putInt("count", 3);
        RemoteMessage message = new RemoteMessage(extras);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        assertEquals(Map.of("tip", "301", "category", "paid"), message.data);
    }

    @Test
    public void notificationOpensSplashAndReplacesTheLast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Two notifications arrive in a row. Only the second may remain, with its title and body.
        deliver(extras("gcm.notification.title", "New tips", "gcm.notification.body", "Three tips today"));
        deliver(extras("gcm.notification.title", "Tip won", "gcm.notification.body", "Draw came in"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String channel = app.getString(R.string.default_notification_channel_id);
        // From Android O the channel carries the sound (NotificationCompat leaves it off the notification)
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), manager.getNotificationChannel(channel).getSound());
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(channel, notification.getChannelId());
        assertEquals("Tip won", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Draw came in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.notification_logo, notification.getSmallIcon().getResId());
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(shadowOf(notification.contentIntent).isImmutable()); // Android 12 refuses one without FLAG_IMMUTABLE or FLAG_MUTABLE
        // Sending the content intent must start the splash screen.
        notification.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
