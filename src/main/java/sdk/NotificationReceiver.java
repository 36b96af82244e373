/*
 * Posts the notification an alarm broadcast carries: the title and content extras become the text,
 * and the id extra is the notification id. Because NotificationManager replaces a notification
 * posted with the same id, re-scheduling under one id shows one notification, not two.
 */
package sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the alarms that SdkActivity.addNotification schedules and posts their notification
 * under the id they were scheduled with.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Channel that SdkActivity.initNotification creates and every notification is posted to.
     */
    public static final String CHANNEL_ID = "game_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // From Android O a notification must name a channel; older builders take no channel id.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id extra defaults to 0, so all such notifications share one slot.
        notificationManager.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
