/*
 * Base activity that requests the runtime permissions in its fixed list and reports the outcome
 * through a callback. request finds the permissions not yet granted and calls back success at once
 * when there are none. Otherwise it stores the callback and asks the system.
 * onRequestPermissionsResult then matches the request code and reports either success or the list
 * of denied permissions.
 */
package com.example.wj_designassistant.base;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

// 基类Activity：运行时权限申请
public class BaseActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult to ignore answers to other requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;
    // 需要申请的权限：读取外部存储中的安装包
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Pending callback for the request currently shown to the user.
     */
    private OnPermissionsResult permissionsResult;

    protected void request(OnPermissionsResult permissionsResult) {
        List<String> noPermissions = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                noPermissions.add(permission);
            }
        }
        if (noPermissions.isEmpty()) {
            permissionsResult.OnSuccess();
        } else {
            // Stored only when the system must ask. A later request replaces it, so only the
            // latest caller hears the answer.
            this.permissionsResult = permissionsResult;
            ActivityCompat.requestPermissions(this, noPermissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for another request code, or with no pending callback, are left alone.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionsResult == null) {
            return;
        }
        List<String> noPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                noPermissions.add(permissions[i]);
            }
        }
        // An empty result array counts as failure and is reported with an empty denied list.
        if (grantResults.length > 0 && noPermissions.isEmpty()) {
            permissionsResult.OnSuccess();
        } else {
            permissionsResult.OnFail(noPermissions);
        }
    }

    /**
     * Callback pair for request; OnFail receives the permissions that were not granted.
     */
    public interface OnPermissionsResult {
        void OnSuccess();

        void OnFail(List<String> noPermissions);
    }
}
