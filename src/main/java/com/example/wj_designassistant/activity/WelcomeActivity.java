/*
 * Launch screen. It opens the home page when a Bmob user is stored as logged in, and the login
 * page otherwise, then finishes.
 */
package com.example.wj_designassistant.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.BmobUser;

import com.example.wj_designassistant.bmob.MyUser;

// 启动页：已登录进入主页，否则进入登录页
public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BmobUser.getCurrentUser(MyUser.class) != null) {
            startActivity(new Intent(this, HomePageActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Runs after either branch, so Back never returns to this routing screen.
        finish();
    }
}
