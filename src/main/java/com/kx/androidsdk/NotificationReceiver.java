/*
 * Shows a notification when the alarm fires, built from the alarm's extras. The title defaults to
 * the app label and the content to empty text.
 */
package com.kx.androidsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 显示 BaseSdk.setupNotification 设定的本地通知
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle msg = intent.getExtras();
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later need a channel before notify. Creating one that already exists with
        // this id is allowed, so it is done on every alarm.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(CommonUtil.getValueWithDefaultValue(msg, "title", appName))
                .setContentText(CommonUtil.getValueWithDefaultValue(msg, "content", ""))
                .setAutoCancel(true)
                .build();
        // Uses the same id as the alarm, so a later notification with that id replaces the one
        // already shown.
        manager.notify(Integer.parseInt(CommonUtil.getValueWithDefaultValue(msg, "id", "0")), notification);
    }
}
