/*
 * Sends the app a broadcast with the push message action and a msg extra, runs pending work with
 * idle(), then expects the message both as the latest toast and as the title of the only posted
 * notification.
 */
package com.example.wj_designassistant.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import cn.bmob.push.PushConstants;

import com.example.wj_designassistant.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MyPushMessageReceiverTest extends AppTestBase {
    @Test
    public void pushMessageShowsToastAndNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to receivers of this app.
        context.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(context.getPackageName()).putExtra("msg", "新版本已发布"));
        idle();
        assertEquals("新版本已发布", ShadowToast.getTextOfLatestToast());
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("新版本已发布", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
