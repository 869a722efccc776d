/*
 * Posts a reminder notification whenever its broadcast arrives, such as when the alarm scheduled
 * by AlarmUtil fires. Tapping the notification opens MainActivity with its parent back stack and
 * the KEY_NOTIFICATION extra, and the notification then dismisses itself.
 */
package com.ixradex.europegeographyquiz.receiver;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.MainActivity;

import java.util.Random;

public class ReminderNotificationReceiver extends BroadcastReceiver {
    /**
     * Extra key put on the MainActivity intent, so the launched screen can tell it was opened from
     * this notification.
     */
    public static final String KEY_NOTIFICATION = "key_notification";
    /**
     * Channel the notification is posted to; on Android 8.0 and later a channel with this id must
     * exist for the notification to show.
     */
    public static final String CHANNEL_ID = "com.ixradex.europegeographyquiz";
    public static final int NOTIFICATION_REWARD = 500;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentToBeLaunched = new Intent(context, MainActivity.class);
        intentToBeLaunched.putExtra(KEY_NOTIFICATION, "add some coins");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intentToBeLaunched);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching earlier PendingIntent and
        // replaces its extras instead of creating a second one.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        int icon = R.drawable.egq_logo_rounded;
        String titleString = context.getString(R.string.play_now);
        String messageString = context.getString(R.string.get_coins_for_free);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(icon)
                        .setContentTitle(titleString)
                        .setContentText(messageString)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // A random id keeps each reminder as a separate notification instead of replacing the
        // previous one; only a colliding id would replace it.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }
}
