/*
 * Reads this app's own version code and version name from the package manager. It returns 0 and an
 * empty string when the package info cannot be found.
 */
package com.example.wj_designassistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

// 读取清单文件中的版本号与版本名
public class APKVersionCodeUtils {
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The integer versionCode is what UpdateHelper compares with published releases.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
