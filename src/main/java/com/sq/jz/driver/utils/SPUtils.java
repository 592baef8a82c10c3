/*
 * Stores and reads the app's settings in one private SharedPreferences file. put picks the typed
 * editor call from the runtime class of the value, and get picks the typed getter from the class
 * of the default, so callers must pass a default of the type that was stored. A type other than
 * the five listed is written as its toString text, and a null or unlisted default is read back
 * untyped from getAll.
 */
package com.sq.jz.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，所有数据存在同一个文件里。按值的类型存取（String、Integer、Boolean、Float、Long）。
 */
public class SPUtils {
    public static final String FILE_NAME = "sq_driver";

    /**
     * Goes through the application context, so the same named file is used whichever activity or
     * service passes its Context.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据；value 为 null 时删除该 key。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as text. For example, a Double 1.5 is stored as the String
            // "1.5", so reading it back needs a String default.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but a get made right after already sees the new
        // value in memory.
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值相同。
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        // A default of the wrong type, for example an Integer for a key saved as a String, makes
        // the SharedPreferences getter throw ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default lands here. For example, get(ctx, "k", null) on a saved Long 5 returns
        // 5L, and on an absent key it returns null.
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
