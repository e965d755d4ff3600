package epic.mychart.android.library.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import epic.mychart.android.library.R;

/**
 * Things the app does around the screens' lifecycle.
 */
public class LifecycleUtils {
    private static final String CHANNEL = "wp_general";

    /**
     * Posts a notification that opens the intent's activity.
     *
     * @param pendingFlags PendingIntent flags; the intent is made immutable where the platform asks for it
     */
    public static void showNotification(Context context, String title, String text, int id, Intent intent, int pendingFlags) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.wp_notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, pendingFlags);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.wp_icon_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
