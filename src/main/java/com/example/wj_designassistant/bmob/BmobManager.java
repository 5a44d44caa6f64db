/*
 * Process-wide singleton for Bmob writes. pushVersionUpdate saves a new AppVersion row and hands
 * the server's answer to the caller's listener.
 */
package com.example.wj_designassistant.bmob;

import cn.bmob.v3.listener.SaveListener;

// Bmob 后台操作
public class BmobManager {
    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile BmobManager mInstance;

    private BmobManager() {
    }

    public static BmobManager getInstance() {
        if (mInstance == null) {
            synchronized (BmobManager.class) {
                if (mInstance == null) {
                    mInstance = new BmobManager();
                }
            }
        }
        return mInstance;
    }

    // 发布新版本信息
    public void pushVersionUpdate(String apkUrl, String content, int versionCode, SaveListener<String> listener) {
        AppVersion appVersion = new AppVersion();
        appVersion.setApkUrl(apkUrl);
        appVersion.setContent(content);
        appVersion.setVersionCode(versionCode);
        // Asynchronous: the listener later receives the new object's id or an error.
        appVersion.save(listener);
    }
}
