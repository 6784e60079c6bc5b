/*
 * Reads and writes typed values in one private SharedPreferences file named at construction. Each
 * read returns the given default when the key is absent, and reading a key stored under another
 * type throws ClassCastException.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private SharedPreferences sharedPreferences ;

    public PreferenceManager(Context context, String fileName){
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE) ;
    }


    /**
     * 从SharedPreferences中读取String
     */
    public String readString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 向SharedPreferences中写入String
     */
    public void writeString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 从SharedPreferences中读取boolean
     */
    public Boolean readBoolean(String key, boolean defaultValue) {
        // The primitive result is boxed into a Boolean.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 向SharedPreferences中写入boolean
     */
    public void writeBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 从SharedPreferences中读取int
     */
    public int readInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 向SharedPreferences中写入int
     */
    public void writeInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * 读取浮点型数据
     */
    public float readFloat(String key, float defaultValue){
        return sharedPreferences.getFloat(key, defaultValue) ;
    }

    /**
     * 写入浮点型数据
     */
    public void writeFloat(String key, float value){
        sharedPreferences.edit().putFloat(key, value).apply() ;
    }
}
