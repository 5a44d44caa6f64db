/*
 * Collects the registration form, builds a MyUser with a starting balance of 10000 coins and zero
 * consumed, and signs it up through Bmob. The age is parsed first, so a bad age stops the flow
 * before any network call. On success the screen opens WelcomeActivity and finishes, then saves a
 * separate UserCoin record carrying the same phone number and balance. Failures show the Bmob
 * error message.
 */
package com.example.wj_designassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.bmob.UserCoin;
import com.google.android.material.snackbar.Snackbar;

public class RegisterActivity extends AppCompatActivity {
    private Button btn_register;

    private EditText et_name;
    private EditText et_pass;
    private EditText et_phoneNumber;
    private EditText et_nickName;
    private EditText et_Age;
    private EditText et_profession;
    private EditText et_Email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        btn_register = findViewById(R.id.btn_register);

        et_name = findViewById(R.id.et_name);
        et_pass = findViewById(R.id.et_pass);
        et_phoneNumber = findViewById(R.id.et_PhoneNumber);
        et_nickName = findViewById(R.id.et_NickName);
        et_Age = findViewById(R.id.et_Age);
        et_profession = findViewById(R.id.et_profession);
        et_Email = findViewById(R.id.et_Email);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Both objects are final because the nested sign-up and save callbacks read them
                // after onClick has returned.
                final MyUser myUser = new MyUser();
                final UserCoin userCoin = new UserCoin();
                try {
                    // Empty, non-numeric or out-of-int-range text such as "", "2a" or
                    // "99999999999" throws here, and the handler returns so nothing is sent.
                    myUser.setAge(Integer.parseInt(et_Age.getText().toString()));
                } catch (NumberFormatException e) {
                    Snackbar.make(view,"注册失败：请输入正确的年龄",Snackbar.LENGTH_LONG).show();
                    return;
                }
                // This balance is copied into the UserCoin record once sign-up succeeds.
                myUser.setCalculateCoin(10000);
                myUser.setCoinConsumed(0);
                myUser.setUsername(et_name.getText().toString());
                myUser.setPassword(et_pass.getText().toString());
                myUser.setMobilePhoneNumber(et_phoneNumber.getText().toString());
                myUser.setNickName(et_nickName.getText().toString());
                myUser.setProfession(et_profession.getText().toString());
                myUser.setEmail(et_Email.getText().toString());
                myUser.setIsManager();
                myUser.signUp(new SaveListener<MyUser>() {
                    @Override
                    public void done(MyUser user, BmobException e) {
                        // A null exception means sign-up succeeded, so the coin record is created
                        // only for accounts that exist.
                        if (e == null){
                            Snackbar.make(view,"注册成功",Snackbar.LENGTH_LONG).show();
                            Intent intent1 = new Intent(RegisterActivity.this,WelcomeActivity.class);
                            startActivity(intent1);
                            // The activity finishes before the coin save completes, which is why
                            // that callback builds its Toast from the application context rather
                            // than this activity.
                            finish();
                            // The coin record is linked to the user only by phone number. If this
                            // save fails, the account exists without a record, and
                            // UserDataQueryActivity then refuses profile updates.
                            userCoin.setCalculationCoin(myUser.getCalculateCoin());
                            userCoin.setMobilePhoneNumber(myUser.getMobilePhoneNumber());
                            userCoin.save(new SaveListener<String>() {
                                @Override
                                public void done(String s, BmobException e) {
                                    if (e != null) {
                                        Toast.makeText(getApplicationContext(),"计算币记录保存失败：" + e.getMessage(),Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }else{
                            // When sign-up fails, no coin record is saved.
                            Snackbar.make(view,"注册失败：" + e.getMessage(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });


            }
        });


    }
}
