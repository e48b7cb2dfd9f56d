/*
 * Builds and posts one persistent notification with the coin totals. show() creates the channel
 * where needed, builds a PendingIntent back to MainActivity and posts under a fixed id. update()
 * stores the new values and calls show() again, which replaces the posted notification because the
 * id is the same.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorrano.wadt23.MainActivity;
import com.lorrano.wadt23.R;

/**
 * The ongoing coin notification: show() posts it with the total and today's coins, update()
 * updates the same one. A tap opens MainActivity with custom_notification_click = 1.
 */
public class CoinNotification {

    public static final String CHANNEL_ID = "coin";
    /**
     * Every post under this fixed id replaces the earlier coin notification instead of adding
     * another one.
     */
    public static final int NOTIFICATION_ID = 1001;

    public Activity activity;
    public String allCoin;
    public String todayCoin;

    public CoinNotification(Activity activity, String allCoin, String todayCoin) {
        this.activity = activity;
        this.allCoin = allCoin;
        this.todayCoin = todayCoin;
    }

    public void show() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O (API 26) on. Creating a channel whose id already exists
        // adds no second one, so show() can repeat this on every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, activity.getString(R.string.coin_channel), NotificationManager.IMPORTANCE_LOW));
        }

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("custom_notification_click", 1);
        // SINGLE_TOP together with CLEAR_TOP reuses a MainActivity already in the task instead of
        // stacking a new one, so the extra arrives through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras of the pending intent with request code 0.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(activity, CHANNEL_ID) : new Notification.Builder(activity);
        builder.setSmallIcon(R.drawable.a)
                .setContentTitle(activity.getString(R.string.coin_title, allCoin))
                .setContentText(activity.getString(R.string.coin_text, todayCoin))
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void update(String allCoin, String todayCoin) {
        this.allCoin = allCoin;
        this.todayCoin = todayCoin;
        show();
    }
}
