/*
 * Posts the same reminder notification each time the broadcast arrives, and reads nothing from the
 * intent.
 */
package com.selnefen.android.passwordsafe;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows the note reminder when the alarm set in AddNoteFragment fires.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating one whose id already exists
        // does no harm, so it is done on every receive, before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("notes", "Note reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id here must match the one created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notes")
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Reminder of your note")
                .setAutoCancel(true);
        // Because the id is always 1, a new reminder replaces one that is still shown.
        notificationManager.notify(1, builder.build());
    }
}
