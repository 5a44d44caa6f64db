/*
 * Shows the signed-in Bmob user's profile in editable fields, and lets the user save edits, log
 * out, or open PasswordModifyActivity. On create it copies the cached current user into the form
 * and asynchronously queries the UserCoin record whose phone number matches, keeping the first
 * hit. Saving needs that lookup to have found a record. It updates the user first, and only on
 * success updates the coin record with the user's balance and phone number, so the record stays
 * findable by the new number.
 */
package com.example.wj_designassistant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.bmob.UserCoin;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class UserDataQueryActivity extends AppCompatActivity {
    private Button btn_logout;
    private Button btn_modify_data;
    private Button btn_modify_password;

    private EditText et_name;
    private EditText et_phoneNumber;
    private EditText et_nickName;
    private EditText et_profession;
    private EditText et_Email;

    /**
     * The cached current user. The save handler writes the form into this same object before
     * updating it on the server.
     */
    private MyUser myUser;
    /**
     * Stays null until the query callback finds a match, and remains null if nothing matches or
     * the query fails.
     */
    private UserCoin userCoin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userquery);
        btn_logout = findViewById(R.id.btn_logout);
        btn_modify_data = findViewById(R.id.btn_modify_data);
        btn_modify_password = findViewById(R.id.btn_modify_password);
        et_name = findViewById(R.id.et_name);
        et_phoneNumber = findViewById(R.id.et_PhoneNumber);
        et_nickName = findViewById(R.id.et_NickName);
        et_profession = findViewById(R.id.et_profession);
        et_Email = findViewById(R.id.et_Email);

        myUser = BmobUser.getCurrentUser(MyUser.class);
        et_Email.setText(myUser.getEmail());
        et_name.setText(myUser.getUsername());
        et_nickName.setText(myUser.getNickName());
        et_phoneNumber.setText(myUser.getMobilePhoneNumber());
        et_profession.setText(myUser.getProfession());

        BmobQuery<UserCoin> query = new BmobQuery<UserCoin>();
        // The coin record is found by phone number, matching how RegisterActivity creates it.
        query.addWhereEqualTo("mobilePhoneNumber", myUser.getMobilePhoneNumber());
        query.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if (e == null) {
                    // If several records share the number, only the first in the list is used. An
                    // empty list leaves userCoin null.
                    if (list.size() != 0){
                        userCoin = list.get(0);
                    }
                } else {
                    // A failed lookup is only logged. The user learns of it when saving hits the
                    // null check below.
                    Log.e("网络连接失败", "原因：", e);
                }
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserDataQueryActivity.this);
                builder.setTitle("退出提示");
                builder.setMessage("需要退出当前账户么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                                // The confirmed logout opens MainActivity and finishes this screen
                                // so Back cannot return to the profile.
                                BmobUser.logOut();
                                Intent intent = new Intent(UserDataQueryActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                    }
                });
                // A null listener means Cancel only dismisses the dialog.
                builder.setNegativeButton("取消",null);
                builder.show();


            }
        });
        btn_modify_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (userCoin == null) {
                    Snackbar.make(v,"更新失败：未找到计算币记录",Snackbar.LENGTH_LONG).show();
                    return;
                }
                // et_name is not read back, so this screen never changes the username.
                myUser.setNickName(et_nickName.getText().toString());
                myUser.setProfession(et_profession.getText().toString());
                myUser.setMobilePhoneNumber(et_phoneNumber.getText().toString());
                myUser.setEmail(et_Email.getText().toString());
                // The balance held in the coin record is copied onto the user, so both rows carry
                // the same value after the two updates.
                myUser.setCalculateCoin(userCoin.getCalculationCoin());

                myUser.update(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                            if (e == null){
                                Snackbar.make(v,"更新成功",Snackbar.LENGTH_LONG).show();
                                // This runs only after the user update succeeded. The record takes
                                // the possibly edited phone number so the lookup on the next visit
                                // still finds it.
                                userCoin.setCalculationCoin(myUser.getCalculateCoin());
                                userCoin.setMobilePhoneNumber(myUser.getMobilePhoneNumber());
                                userCoin.update(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null){
                                            // On full success a second "更新成功" snackbar follows the
                                            // first.
                                            Snackbar.make(v,"更新成功",Snackbar.LENGTH_LONG).show();
                                        }else {
                                            Snackbar.make(v,"更新失败：" + e.getMessage(),Snackbar.LENGTH_LONG).show();
                                            Log.e("更新失败","原因：",e);
                                        }

                                    }
                                });
                            }else {
                                // If the user update fails, the coin record is left unchanged.
                                Snackbar.make(v,"更新失败：" + e.getMessage(),Snackbar.LENGTH_LONG).show();
                                Log.e("更新失败","原因：",e);
                            }

                    }
                });
            }
        });
        btn_modify_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so Back from password editing returns here.
                Intent intent =new Intent(UserDataQueryActivity.this,PasswordModifyActivity.class);
                startActivity(intent);
            }
        });


    }
}
