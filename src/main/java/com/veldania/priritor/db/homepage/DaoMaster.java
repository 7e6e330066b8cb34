/*
 * Defines the SQLite schema for the home page store, made of the HomeList and UserHomeList tables,
 * and hands out sessions over it. An OpenHelper subclass opens the database file and creates the
 * tables. A DaoMaster is then built on that database and registers both DAO classes. Each
 * newSession call gives a DaoSession that works from the master's configuration map.
 */
package com.veldania.priritor.db.homepage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it makes an older stored database go through
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;
    
    
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        HomeListDao.createTable(db, ifNotExists);
        UserHomeListDao.createTable(db, ifNotExists);
    }
    

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        HomeListDao.dropTable(db, ifExists);
        UserHomeListDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a database that has no schema
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // With a stored version of 3 and SCHEMA_VERSION 4, both tables and all their rows are
            // dropped before onCreate rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HomeListDao.class);
        registerDaoClass(UserHomeListDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
