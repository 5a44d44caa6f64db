/*
 * Application subclass that, at startup, stores the application context, the main thread id and a
 * Handler in static fields so any code can reach them through static getters. The getters return
 * null or 0 until onCreate has run. SharedPreferences setup via SpUtils runs only when the current
 * process name equals the package name.
 */
package com.example.wj_designassistant.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.example.wj_designassistant.util.SpUtils;

public class BaseApp extends Application {



    private static Context sContext;
    private static Handler handler;
    private static int mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        mainThreadId = android.os.Process.myTid();
        // A Handler built with no arguments binds to the calling thread's Looper, here the main
        // thread, so posted runnables run on the UI thread.
        handler = new Handler();


        // 初始化SharedPreference
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            SpUtils.getInstance().initSp(sContext);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 获得当前进程的名字
     * <p>
     * 通过当前进程的ID和进程管理器来找一个进程名，并返回这个进程名
     * @param context：Context
     * @return 当前进程名，找不到时为 null
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE); // 1.使用Activity 进程管理器，用来管理Activity
        // 2.从manager ->applications 里面可以找到当前进程
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Returned when no running process has this pid.
        return null;
    }

    //由于handler.post()方法是把一个对象发送到发送消息队列中去，在UI主线程中处理
    public static Handler getHandler() {
        return handler;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 获取主线程 Id
     *
     * @return tid
     */
    public static int getMainThreadId() {
        return mainThreadId;
    }
}
