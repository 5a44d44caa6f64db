/*
 * Writes info-level logs under the shared TAG and does nothing while isShowLog is false. Both
 * fields are public and static, so changing them affects every caller.
 */
package com.example.wj_designassistant.util;

import android.util.Log;

/**
 * log日志工具类
 */
public class Loggerr {
    public static String TAG = "test";
    public static boolean isShowLog = true;// 设置false关闭日志。

    public static void i(String msg) {
        if (!isShowLog) {
            return;
        }
        Log.i(TAG, msg);
    }


}
