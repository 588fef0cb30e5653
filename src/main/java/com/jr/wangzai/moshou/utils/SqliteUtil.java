/*
 * Opens the app's local SQLite database and, on first creation, makes one cache table with text
 * columns type, key and value. One process-wide instance, built from the application context, is
 * shared by all callers. clearUser uses it to delete a single user's cached rows.
 */
package com.jr.wangzai.moshou.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jr.wangzai.moshou.EdusohoApp;

/**
 * 本地数据库 Const.DB_NAME：缓存表 data_cache(type, key, value)
 */
public class SqliteUtil extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String TABLE_CACHE = "data_cache";
    private static SqliteUtil instance;

    private SqliteUtil(Context context) {
        super(context, Const.DB_NAME, null, DB_VERSION);
    }

    /**
     * Using the application context keeps the shared instance from holding on to an Activity.
     * After the first call, the context argument is ignored.
     */
    public static synchronized SqliteUtil getUtil(Context context) {
        if (instance == null) {
            instance = new SqliteUtil(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CACHE + " (type TEXT, key TEXT, value TEXT)");
    }

    /**
     * Left empty, so raising DB_VERSION alone leaves an existing table exactly as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 清除该用户的本地缓存
     */
    public static void clearUser(String id) {
        // Deletes every row whose type is Const.CACHE_USER_TYPE and whose key equals id; no
        // matching rows means no change.
        getUtil(EdusohoApp.app).getWritableDatabase().delete(TABLE_CACHE, "type = ? AND key = ?",
                new String[]{Const.CACHE_USER_TYPE, id});
    }
}
