/*
 * Subscribes the installation to a Firebase messaging topic at process start, then registers a
 * notification channel on Android 8.0 and later.
 */
package com.ixradex.europegeographyquiz;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;

public class App extends Application {

    public static final String TOPIC = "europe_geography_quiz_notification";

    @Override
    public void onCreate() {
        super.onCreate();

        // The subscription call is asynchronous, and its result is not checked here.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC);

        createNotificationChannel();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the application id, so notifications must name that same id to use
            // this channel.
            NotificationChannel channel = new NotificationChannel(BuildConfig.APPLICATION_ID, getString(R.string.notification), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
