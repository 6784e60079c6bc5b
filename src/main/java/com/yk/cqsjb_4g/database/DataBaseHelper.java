/*
 * Opens the database DBConfig.NAME at DBConfig.VERSION; SQLiteOpenHelper opens the file lazily, on
 * the first database request.
 */
package com.yk.cqsjb_4g.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开由DataBaseManager.copyWeatherDatabase从assets复制出的天气数据库，表已在其中，不在此创建
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context) {
        super(context, DBConfig.NAME, null, DBConfig.VERSION);
    }

    /**
     * Runs only when no database file exists yet, and being empty it leaves such a file without
     * tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Empty, so raising DBConfig.VERSION only updates the stored version and changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
