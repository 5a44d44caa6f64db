/*
 * Bmob data object for one published release: its download link, its release notes and an integer
 * version code that UpdateHelper compares with the installed version code.
 */
package com.example.wj_designassistant.bmob;

import cn.bmob.v3.BmobObject;

/*
    已发布的版本信息
 */
public class AppVersion extends BmobObject {
    private String apkUrl;// 安装包下载地址
    private String content;// 更新说明
    private Integer versionCode;// 版本号

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
