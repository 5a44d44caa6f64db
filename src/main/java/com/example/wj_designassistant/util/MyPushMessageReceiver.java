/*
 * Shows each Bmob push message as a toast and a notification.
 */
package com.example.wj_designassistant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.bmob.push.PushConstants;

import com.example.wj_designassistant.R;
import com.orhanobut.logger.Logger;

/**
 * 接收推送广播的消息，并弹出通知
 */
public class MyPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("msg");
        // Broadcasts with any other action are ignored, although msg has already been read.
        if (intent.getAction().equals(PushConstants.ACTION_MESSAGE)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Logger.i("客户端收到推送消息：" + message);
            Notify notify = new Notify(context);
            // The id comes from the message's hash, so two messages with the same text get the
            // same id.
            notify.setId(message.hashCode());
            notify.setTitle(message);
            notify.setAutoCancel(true);
            notify.setSmallIcon(R.drawable.ic_launcher);
            // notification() is called before show(), and the message is used as the title.
            notify.notification();
            notify.show();
        }
    }
}
