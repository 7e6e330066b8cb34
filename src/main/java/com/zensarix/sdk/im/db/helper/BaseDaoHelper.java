package com.zensarix.sdk.im.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zensarix.sdk.im.db.dao.DaoMaster;
import com.zensarix.sdk.im.db.dao.DaoSession;

import java.util.List;

/** Base of the IM table helpers: one shared DaoSession over the IM database file. */
public class BaseDaoHelper<T> {
    private static final String TAG = "ImDb";
    public static final String DB_NAME = "zensarix_im.db";

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    protected SQLiteDatabase db;

    public static synchronized DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            daoSession = getDaoMaster(context).newSession();
        }
        return daoSession;
    }

    protected void log(String table, String msg) {
        Log.d(TAG, table + ": " + msg);
    }

    protected void log(String table, String msg, List<T> result) {
        Log.d(TAG, table + ": " + msg + " -> " + (result == null ? 0 : result.size()) + " rows");
    }
}
