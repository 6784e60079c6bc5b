/*
 * Looks up a city's weather code and a weather name's icon name in a SQLite database that ships as
 * an app asset. Each query method opens the database through the helper, reads the first matching
 * row inside a transaction, closes the database again, and returns a fixed fallback string when
 * nothing matches. copyWeatherDatabase is static and guarded by a stored boolean, so the asset is
 * copied into the databases folder until one copy completes.
 */
package com.yk.cqsjb_4g.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.yk.cqsjb_4g.util.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseManager {
    /**
     * Created once per manager; each query asks it for a database and closes that database when
     * done.
     */
    private DataBaseHelper baseHelper;

    public DataBaseManager(Context context) {
        baseHelper = new DataBaseHelper(context);
    }

    /*************************** 业务功能   *********************************/

    public String queryWeatherCode(String name) {
        SQLiteDatabase db = baseHelper.getReadableDatabase();
        // The read runs in a transaction that is ended in finally, so a query that throws does not
        // leave the transaction open.
        db.beginTransaction();
        // Stays "error" when no row has this name; if several rows match, only the first is read.
        String result = "error";
        try {
            Cursor cursor = db.query(DBConfig.table.CITY_CODE, null, DBConfig.city_code.NAME + "=?", new String[]{name}, null, null, null);
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(DBConfig.city_code.WEATHER_CODE));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Closing here means the next call opens the database again through the helper.
        db.close();
        return result;
    }

    public String queryWeatherIcon(String name) {
        SQLiteDatabase db = baseHelper.getReadableDatabase();
        db.beginTransaction();
        // Returned unchanged when the weather name has no row in the weather table.
        String result = "no_weather";
        try {
            Cursor cursor = db.query(DBConfig.table.WEATHER, null, DBConfig.weather.WEATHER_NAME + "=?", new String[]{name}, null, null, null);
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(DBConfig.weather.ICON_NAME));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        return result;
    }

    public static void copyWeatherDatabase(Context context) {
        PreferenceManager pm = new PreferenceManager(context, "data");
        // Read from the "data" preferences; false by default, so the first launch always attempts
        // the copy.
        boolean isWeatherReady = pm.readBoolean("weather_db_ready", false);
        if (isWeatherReady) {
            Log.e("Debug", "weather database is ready");
        } else {
            // The flag is set only after a whole copy, so a failed or partial copy is retried on a
            // later launch.
            // Builds the app's default databases folder beside the files dir, where the helper
            // opens the database by NAME.
            File dir = new File(context.getApplicationContext().getFilesDir().getParent() + File.separator + "databases");
            dir.mkdirs();
            InputStream stream;
            try {
                stream = context.getAssets().open(DBConfig.NAME);
                File file = new File(dir.getAbsolutePath() + File.separator + DBConfig.NAME);
                // An existing file is reused, and FileOutputStream truncates it, so the asset
                // fully replaces any earlier partial copy.
                if (file.exists() || file.createNewFile()) {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, and only length bytes are written each
                    // pass; a 2500-byte asset writes 1024, 1024, then 452 bytes, so no stale
                    // buffer bytes reach the file.
                    while ((length = stream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                    outputStream.close();
                    stream.close();
                    pm.writeBoolean("weather_db_ready", true);
                } else {
                    Log.e("Debug", "Failed to create new database file");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
