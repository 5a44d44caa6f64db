/*
 * Shows the privacy policy by placing privacyFragment in the window's root content view, with no
 * layout of its own.
 */
package com.example.wj_designassistant.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wj_designassistant.fragment.softDesign.privacyFragment;

// 隐私政策页面
public class PrivacyWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a fragment restored after recreation is not replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new privacyFragment()).commit();
        }
    }
}
