/*
 * Wraps a notification builder on one fixed channel. Callers set the id, title, icon and
 * auto-cancel flag, then call notification to build, then call show to post. Order matters: show
 * posts whatever was last built, and setters called after building take effect only after
 * notification runs again.
 */
package com.example.wj_designassistant.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

// 通知栏消息
public class Notify {
    private static final String CHANNEL_ID = "push_message";
    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;
    private Notification mNotification;
    private int mId;

    public Notify(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String title) {
        mBuilder.setContentTitle(title);
    }

    public void setAutoCancel(boolean autoCancel) {
        mBuilder.setAutoCancel(autoCancel);
    }

    public void setSmallIcon(int icon) {
        mBuilder.setSmallIcon(icon);
    }

    // 生成通知，Android 8.0 以上需先建立通知渠道
    public void notification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later need the channel before posting; its id must match the one the
            // builder was given.
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        mNotification = mBuilder.build();
    }

    public void show() {
        mManager.notify(mId, mNotification);
    }
}
