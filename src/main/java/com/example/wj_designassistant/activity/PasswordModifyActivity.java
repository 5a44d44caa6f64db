/*
 * Password change screen. In one asynchronous call it sends the old and new passwords of the
 * current Bmob user to the server. It closes itself on success and shows the error on failure.
 */
package com.example.wj_designassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.R;
import com.google.android.material.snackbar.Snackbar;

// 修改密码
public class PasswordModifyActivity extends AppCompatActivity {
    private EditText et_old_pass;
    private EditText et_new_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_modify);
        et_old_pass = findViewById(R.id.et_old_pass);
        et_new_pass = findViewById(R.id.et_new_pass);
        Button btn_modify = findViewById(R.id.btn_modify);

        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The server checks the old password, so a wrong one comes back as an error in the
                // listener. The new password applies at the next login.
                BmobUser.updateCurrentUserPassword(et_old_pass.getText().toString(), et_new_pass.getText().toString(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            Snackbar.make(v, "密码修改成功", Snackbar.LENGTH_LONG).show();
                            // Only success closes the screen; a failure leaves the typed fields in
                            // place for a retry.
                            finish();
                        } else {
                            Snackbar.make(v, "密码修改失败：" + e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
