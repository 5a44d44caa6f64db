/*
 * Activity base class that calls SystemUI.fixSystemUI on itself right after the parent's onCreate.
 */
package com.example.wj_designassistant.base;

import android.os.Bundle;

import com.example.wj_designassistant.util.SystemUI;

// 基类UI的Activity
public class BaseUIActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUI.fixSystemUI(this);
    }
}
