/*
 * Makes an activity's status bar transparent and lays its content out underneath it, with stable
 * insets.
 */
package com.example.wj_designassistant.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

// 沉浸式状态栏：状态栏透明，布局延伸到状态栏下
public class SystemUI {
    public static void fixSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
