/*
 * Static helpers: a list check that is true for null or size zero, and a modal alert asking for a
 * valid number, whose single button just closes it.
 */
package com.example.wj_designassistant.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public class CommonUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    // 输入为空或不是数值时的错误提示
    public static void showInputError(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("错误提示");
        builder.setMessage("请输入正确的数值");
        builder.setPositiveButton("确定", null);
        builder.show();
    }
}
