package com.example.wj_designassistant.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the "config" preferences file. initSp must run before any get or put, or sp and
 * editor are null.
 */
public class SpUtils {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private SpUtils() {
    }

    private static volatile SpUtils mInstance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still share one
     * instance.
     */
    public static SpUtils getInstance() {
        if (mInstance == null) {
            synchronized (SpUtils.class) {
                if (mInstance == null) {
                    mInstance = new SpUtils();
                }
            }
        }
        return mInstance;
    }



    /**
     * 初始化sharedPreferences
     * @param context 上下文
     */
    public void initSp(Context context) {
        //设置文档的存储名字，同样的名字中间的数据可以共享
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        //获取编辑器
        editor = sp.edit();
    }

    /**
     * 存入int的值
     * @param key
     * @param value
     */
    public void putInt(String key, int value) {
        // One editor is shared by all put calls; each commit writes only the change just made.
        editor.putInt(key, value);
        // commit writes to storage synchronously before returning, so a following get sees the
        // value.
        editor.commit();
    }

    /**
     * 取出int的值
     * @param key
     * @param defValue
     */
    public int getInt(String key, int defValue) {
        // defValue is returned when the key was never stored or has been deleted.
        return sp.getInt(key, defValue);
    }

    /**
     * 存入String的值
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 取出String的值
     * @param key
     * @param defValue
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * 存入boolean的值
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 取出boolean的值
     * @param key
     * @param defValue
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 删除到对应key值的数据
     * @param key
     */
    public void deleteKey(String key) {
        // Removing a key that does not exist changes nothing.
        editor.remove(key);
        editor.commit();
    }

}
