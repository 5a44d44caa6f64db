/*
 * Login screen. It builds a Bmob user from the typed name and password and logs in asynchronously.
 * On success it opens the home page and finishes. On failure it shows the server's error in a
 * snackbar and stays open. A second button opens registration and leaves this screen in the back
 * stack.
 */
package com.example.wj_designassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;
import com.google.android.material.snackbar.Snackbar;

// 登录页
public class MainActivity extends AppCompatActivity {
    private EditText et_name;
    private EditText et_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        et_name = findViewById(R.id.et_name);
        et_pass = findViewById(R.id.et_pass);
        Button btn_login = findViewById(R.id.btn_login);
        Button btn_register = findViewById(R.id.btn_register);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // This fresh MyUser carries only the credentials. A successful login makes the
                // server's user the current user, which WelcomeActivity and the tests later read.
                MyUser myUser = new MyUser();
                myUser.setUsername(et_name.getText().toString());
                myUser.setPassword(et_pass.getText().toString());
                myUser.login(new SaveListener<MyUser>() {
                    @Override
                    public void done(MyUser user, BmobException e) {
                        if (e == null) {
                            startActivity(new Intent(MainActivity.this, HomePageActivity.class));
                            // Finishing takes login off the back stack, so Back from the home page
                            // does not return here.
                            finish();
                        } else {
                            // The clicked view, captured as final, anchors the snackbar; the typed
                            // fields stay for another try.
                            Snackbar.make(view, "登录失败：" + e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration opens on top of this screen without closing it.
                startActivity(new Intent(MainActivity.this, RegisterActivity.class));
            }
        });
    }
}
