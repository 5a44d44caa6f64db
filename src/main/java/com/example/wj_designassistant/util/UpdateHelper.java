/*
 * Checks for a newer release. It fetches all AppVersion rows from Bmob, picks the one with the
 * highest version code and, if that exceeds the installed code, shows a dialog whose download
 * button opens the apk link. The listener gets false on a query error, an empty result or no newer
 * version, and true once the dialog is shown.
 */
package com.example.wj_designassistant.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.example.wj_designassistant.bmob.AppVersion;

import java.util.List;

// 查询已发布的版本，有更新的版本时提示下载
public class UpdateHelper {
    private final Activity mActivity;

    public UpdateHelper(Activity activity) {
        mActivity = activity;
    }

    public void updateApp(final OnUpdateAppListener listener) {
        // The query has no filter, so the newest version is chosen on the client.
        new BmobQuery<AppVersion>().findObjects(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> list, BmobException e) {
                if (e != null || CommonUtils.isEmpty(list)) {
                    listener.OnUpdate(false);
                    return;
                }
                // Linear scan for the maximum. With codes 3, 7 and 5 the result is 7; on a tie the
                // earlier row is kept.
                AppVersion newest = list.get(0);
                for (AppVersion version : list) {
                    if (version.getVersionCode() > newest.getVersionCode()) {
                        newest = version;
                    }
                }
                // An equal code counts as up to date, so only a strictly higher published code
                // prompts the user.
                if (newest.getVersionCode() <= APKVersionCodeUtils.getVersionCode(mActivity)) {
                    listener.OnUpdate(false);
                    return;
                }
                final String apkUrl = newest.getApkUrl();
                new AlertDialog.Builder(mActivity)
                        .setTitle("发现新版本：" + newest.getVersionCode())
                        .setMessage(newest.getContent())
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_VIEW hands the link to another app, such as a browser,
                                // instead of downloading it here.
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                // Reported right after showing the dialog, not after the user chooses.
                listener.OnUpdate(true);
            }
        });
    }

    public interface OnUpdateAppListener {
        void OnUpdate(boolean isUpdate);
    }
}
