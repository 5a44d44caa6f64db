/*
 * Shows the user agreement by placing UserAgreementFragment in the window's root content view,
 * with no layout of its own.
 */
package com.example.wj_designassistant.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wj_designassistant.fragment.softDesign.UserAgreementFragment;

// 用户协议页面
public class UserAgreementActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a fragment restored after recreation is not replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new UserAgreementFragment()).commit();
        }
    }
}
