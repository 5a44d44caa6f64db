/*
 * Shows the installed version code and name, checks for an app update, and lets a manager publish
 * a new APK. onCreate first asks for permissions, then builds the views, then starts an update
 * check with UpdateHelper. When permissions are granted, a second check runs. For a manager,
 * tapping the push view uploads a fixed APK file to Bmob and shows progress. When the upload
 * finishes, the file's URL is saved through BmobManager. The progress dialog is created in
 * initView, so it already exists before any upload callback can update or dismiss it.
 */
package com.example.wj_designassistant.update;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.base.BaseActivity;
import com.example.wj_designassistant.base.BaseUIActivity;
import com.example.wj_designassistant.bmob.BmobManager;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.util.APKVersionCodeUtils;
import com.example.wj_designassistant.util.Loggerr;
import com.example.wj_designassistant.util.UpdateHelper;

import java.io.File;
import java.util.List;

public class UpdateActivity extends BaseUIActivity implements View.OnClickListener {

    private TextView tv_version,tv_title_version,tv_push;
    private ProgressDialog mProgressDialog;
    /**
     * Tag for the android.util.Log calls in this activity; the upload and permission paths log
     * through Loggerr instead.
     */
    private String TAG= "register";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        Log.i(TAG, "UpdateActivity 页面");
        //请求更新权限
        requestPermission();

        //初始化界面
        initView();

        // This check runs whatever the permission result is, so after permission is granted a
        // second check runs as well.
        UpdateHelper updateHelper = new UpdateHelper(this);
        updateHelper.updateApp(new UpdateHelper.OnUpdateAppListener() {
            @Override
            public void OnUpdate(boolean isUpdate) {
                if(isUpdate){
                    Log.i(TAG, "TestActivity 版本更新了");
                    Toast.makeText(UpdateActivity.this,"版本更新了",Toast.LENGTH_LONG).show();
                }else{
                    Log.i(TAG, "TestActivity 版本没有更新");
                    Toast.makeText(UpdateActivity.this,"版本没有更新了",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void initView() {
        String code = APKVersionCodeUtils.getVersionCode(this) + "";
        String name = APKVersionCodeUtils.getVerName(this);
        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("当前版本号："+code+"\n  版本名是："+name);
        tv_title_version = findViewById(R.id.tv_title_version);
        tv_title_version.setText("当前版本号："+code);
        tv_push = findViewById(R.id.tv_push);
        // The current user's isManager flag decides whether the push view is shown; non-managers
        // get it hidden but it still keeps its place in the layout.
        boolean isManager = BmobUser.getCurrentUser(MyUser.class).getIsManager();
        if(!isManager){
            tv_push.setVisibility(View.INVISIBLE);
        }
        tv_push.setOnClickListener(this);
        // The dialog must exist before uploadApk, because the upload callbacks dismiss it and set
        // its progress without checking for null.
        initProgress();//初始化进度条对话框
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_push) {
            Loggerr.i("点了 发布 按钮");
            Toast.makeText(this,"点了 发布 按钮",Toast.LENGTH_LONG).show();
            uploadApk();
        }
    }

    private void uploadApk() {
        // The APK is always read from this one fixed external-storage path; no file is chosen by
        // the user.
        final File apkFile = new File("/storage/emulated/0/wandj/WandJ.apk");
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        final BmobFile bmobFile = new BmobFile(apkFile);

        // Uploads the file in blocks; done fires once at the end, and onProgress fires as the
        // upload moves along.
        bmobFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Loggerr.i("文件真实下载地址是：" + bmobFile.getFileUrl());
                    // Only after the upload succeeds is its file URL passed on, together with a
                    // prompt text and a number, to be saved as the version update record.
                    BmobManager.getInstance().pushVersionUpdate(bmobFile.getFileUrl(), "启动提示软件更新", 14, new SaveListener<String>() {
                        @Override
                        public void done(String data, BmobException e) {
                            // Dismissed before the result is checked, so the dialog closes on both
                            // success and failure.
                            mProgressDialog.dismiss();
                            if (e == null) {
                                Loggerr.i("上传版本信息成功");
                                Toast.makeText(UpdateActivity.this, "上传版本信息成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Loggerr.i("上传版本信息失败:" + e.toString());
                                Toast.makeText(UpdateActivity.this, "上传版本信息失败：" + e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    // An upload failure never reaches pushVersionUpdate; the dialog closes and the
                    // exception text is shown.
                    mProgressDialog.dismiss();
                    Loggerr.i("上传apk失败:" + e.toString());
                    Toast.makeText(UpdateActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(Integer value) {
                // The value is passed straight to the dialog, which uses its default maximum of
                // 100.
                mProgressDialog.setProgress(value);
            }
        });
    }


    private void requestPermission() {
        // Only the success path does anything; if any permission is denied, OnFail ignores the
        // list and no error is shown.
        request(new BaseActivity.OnPermissionsResult() {
            @Override
            public void OnSuccess() {
                Loggerr.i("权限成功:");
                UpdateHelper updateHelper = new UpdateHelper(UpdateActivity.this);
                updateHelper.updateApp(new UpdateHelper.OnUpdateAppListener() {
                    @Override
                    public void OnUpdate(boolean isUpdate) {
                        if (isUpdate) {
                            Loggerr.i("版本更新了");
                        } else {
                            Loggerr.i("版本没有更新");
                        }
                    }
                });
            }

            @Override
            public void OnFail(List<String> noPermissions) {
            }
        });
    }


    private void initProgress() {
        mProgressDialog = new ProgressDialog(UpdateActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside taps can't close the dialog, so it stays up until an upload callback
        // dismisses it.
        mProgressDialog.setCancelable(false);
    }
}
