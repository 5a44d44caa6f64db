/*
 * Application class that gives access to the calculation coins consumed by the logged-in Bmob
 * user.
 */
package com.example.wj_designassistant;

import cn.bmob.v3.BmobUser;

import com.example.wj_designassistant.base.BaseApp;
import com.example.wj_designassistant.bmob.MyUser;

public class MyApplication extends BaseApp {

    // 当前登录用户已消耗的计算币
    public Integer getCoinConsumed() {
        // Assumes a user is logged in, because the returned user is dereferenced without a check.
        return BmobUser.getCurrentUser(MyUser.class).getCoinConsumed();
    }
}
