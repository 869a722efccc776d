/*
 * Schedules a single wake-up alarm four days ahead that broadcasts to
 * ReminderNotificationReceiver, replacing any alarm this method set earlier.
 */
package com.ixradex.europegeographyquiz.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixradex.europegeographyquiz.receiver.ReminderNotificationReceiver;

import java.util.Calendar;

public class AlarmUtil {

    public static void setNotificationAlarm(Context c){

        // Four days from now
        Calendar gregorianCalendar = Calendar.getInstance();
        gregorianCalendar.add(Calendar.DATE, 4);

        Intent alarmIntent = new Intent(c, ReminderNotificationReceiver.class);
        // Every call uses the same component and request code 0, so this PendingIntent matches the
        // one from an earlier call and the cancel below can find it; FLAG_ONE_SHOT lets it fire
        // only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(c, 0, alarmIntent, PendingIntent.FLAG_ONE_SHOT);

        // Create alarm using AlarmManager
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent); //  Always cancel the previous alarm if it exists
            // RTC_WAKEUP takes the trigger time as wall-clock time and wakes the device if it is
            // asleep.
            am.set(AlarmManager.RTC_WAKEUP, gregorianCalendar.getTimeInMillis(), pendingIntent);
        }
    }
}
