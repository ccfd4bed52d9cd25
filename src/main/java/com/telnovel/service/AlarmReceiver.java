/*
 * Posts a reminder notification when a specific alarm action is received; tapping it opens
 * HomeActivity, and it cancels itself on tap. Broadcasts with any other action are ignored.
 */
package com.telnovel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.tpoxiaozhan.HomeActivity;
import com.telnovel.tpoxiaozhan.R;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.alarm.remind.learning".equals(action)) {
            // This first Notification only gathers the icon, ticker and combined defaults
            // (vibrate, lights, sound) that the builder below copies; the built notification then
            // replaces it.
            notification = new Notification();
            notification.icon = R.drawable.ic_launcher_double;
            notification.tickerText = "Knock,knock. It's time to rock！~TPO时间到了~";
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Flags 0 means an existing matching PendingIntent is reused as is rather than
            // recreated.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context,
                    0,
                    new Intent(context, HomeActivity.class),
                    0);

            notification = new Notification.Builder(context).setSmallIcon(notification.icon)
                    .setTicker(notification.tickerText).setDefaults(notification.defaults).setAutoCancel(true)
                    .setContentTitle("小站托福题库")
                    .setContentText("Knock,knock. It's time to rock！~TPO时间到了~")
                    .setContentIntent(contentIntent).build();

            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        }
    }

    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Fixed id shared by every reminder, so each notify call overwrites a reminder still on screen
     * instead of adding another.
     */
    private int notificationId = 110;
}
