/*
 * Keeps subscribed items in one SQLite table and returns them ordered by the autoincrement _id,
 * which is their insertion order. The first constructor creates one open helper that all instances
 * share. Each instance records in its own result code whether its last read, write or delete
 * worked, and does not throw. A write runs in one transaction: replacing clears the table first,
 * and adding deletes any row with the same srpId and category before inserting, so re-adding an
 * item moves it to the end.
 */
package com.veldania.priritor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.SuberedItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SuberDao} on a SQLite table, in list order.
 */
public class SuberDaoImp implements SuberDao {

    private static final String DB_NAME = "suber.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "suber_item";

    /**
     * Static so that every instance uses the same helper and database; the constructor creates it
     * once under the class lock.
     */
    private static Helper sHelper;

    /**
     * Per instance, so it reflects only calls on this object, and each call overwrites it; read it
     * right after the call it belongs to.
     */
    private int mResultCode = RESULT_OK;

    public SuberDaoImp() {
        synchronized (SuberDaoImp.class) {
            if (sHelper == null) {
                sHelper = new Helper(MainApplication.getInstance());
            }
        }
    }

    @Override
    public List<SuberedItemInfo> queryAll() {
        List<SuberedItemInfo> list = new ArrayList<SuberedItemInfo>();
        Cursor c = null;
        try {
            // Sorting by _id returns items in the order they were inserted.
            c = sHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
            while (c.moveToNext()) {
                SuberedItemInfo item = new SuberedItemInfo();
                item.setId(c.getLong(c.getColumnIndex("item_id")));
                item.setTitle(c.getString(c.getColumnIndex("title")));
                item.setCategory(c.getString(c.getColumnIndex("category")));
                item.setKeyword(c.getString(c.getColumnIndex("keyword")));
                item.setSrpId(c.getString(c.getColumnIndex("srp_id")));
                item.setImage(c.getString(c.getColumnIndex("image")));
                item.setUrl(c.getString(c.getColumnIndex("url")));
                item.setInvokeType(c.getInt(c.getColumnIndex("invoke_type")));
                item.setType(c.getString(c.getColumnIndex("type")));
                list.add(item);
            }
            mResultCode = RESULT_OK;
        } catch (Exception e) {
            // Rows read before the error stay in the returned list, so check getResultCode rather
            // than whether the list is empty.
            mResultCode = RESULT_FAIL;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    @Override
    public void updateDb(List<SuberedItemInfo> items) {
        write(items, true);
    }

    @Override
    public void addOne(SuberedItemInfo item) {
        List<SuberedItemInfo> items = new ArrayList<SuberedItemInfo>();
        items.add(item);
        // Re-adding an item with an existing srpId and category removes the old row and inserts it
        // again with a new, higher _id.
        write(items, false);
    }

    @Override
    public void addAll(List<SuberedItemInfo> items) {
        write(items, false);
    }

    @Override
    public void clearOne(SuberedItemInfo item) {
        try {
            // Deletes every row that matches both srpId and category, not just the first one.
            delete(sHelper.getWritableDatabase(), item);
            mResultCode = RESULT_OK;
        } catch (Exception e) {
            mResultCode = RESULT_FAIL;
        }
    }

    @Override
    public int getResultCode() {
        return mResultCode;
    }

    private void write(List<SuberedItemInfo> items, boolean replaceAll) {
        SQLiteDatabase db = null;
        try {
            db = sHelper.getWritableDatabase();
            db.beginTransaction();
            if (replaceAll) {
                // Example: on [A, B], updateDb([C]) leaves [C], and addAll([A]) leaves [B, A]
                // because A is deleted and inserted again.
                db.delete(TABLE, null, null);
            }
            for (SuberedItemInfo item : items) {
                if (!replaceAll) {
                    delete(db, item);
                }
                db.insert(TABLE, null, values(item));
            }
            // Without this mark, endTransaction rolls back every delete and insert, so a failure
            // partway through leaves the table as it was.
            db.setTransactionSuccessful();
            mResultCode = RESULT_OK;
        } catch (Exception e) {
            mResultCode = RESULT_FAIL;
        } finally {
            // If getWritableDatabase or beginTransaction threw, no transaction is open, so there
            // is nothing to end.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    private static void delete(SQLiteDatabase db, SuberedItemInfo item) {
        db.delete(TABLE, "srp_id = ? AND category = ?",
                new String[]{String.valueOf(item.getSrpId()), String.valueOf(item.getCategory())});
    }

    private static ContentValues values(SuberedItemInfo item) {
        ContentValues v = new ContentValues();
        v.put("item_id", item.getId());
        v.put("title", item.getTitle());
        v.put("category", item.getCategory());
        v.put("keyword", item.getKeyword());
        v.put("srp_id", item.getSrpId());
        v.put("image", item.getImage());
        v.put("url", item.getUrl());
        v.put("invoke_type", item.getInvokeType());
        v.put("type", item.getType());
        return v;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER,"
                    + " title TEXT, category TEXT, keyword TEXT, srp_id TEXT, image TEXT, url TEXT,"
                    + " invoke_type INTEGER, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and with it every stored subscribed item.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
