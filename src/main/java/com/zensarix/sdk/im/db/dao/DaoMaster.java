/*
 * Creates the seven IM tables and drops them again by calling each DAO's static createTable and
 * dropTable. An OpenHelper subclass creates the tables when Android first opens a new database
 * file. A DaoMaster built on the open database then registers each DAO class, and newSession
 * builds a DaoSession from those registrations.
 */
package com.zensarix.sdk.im.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of the IM database schema: creates and drops every IM table. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade for a database created
     * with a lower value.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GroupDao.createTable(db, ifNotExists);
        GroupMembersDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        JoinGroupApplyDao.createTable(db, ifNotExists);
        ApplyGroupMembersDao.createTable(db, ifNotExists);
        MessageRecentDao.createTable(db, ifNotExists);
        MessageHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GroupDao.dropTable(db, ifExists);
        GroupMembersDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        JoinGroupApplyDao.dropTable(db, ifExists);
        ApplyGroupMembersDao.dropTable(db, ifExists);
        MessageRecentDao.dropTable(db, ifExists);
        MessageHistoryDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a newly created database, so plain CREATE TABLE without IF
            // NOT EXISTS is used.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping every table and calling onCreate discards all stored rows. With ifExists
            // true, the drop skips tables that the old file lacks.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that DAO to daoConfigMap, which newSession passes
        // to DaoSession. A DaoSession reads each of the seven DAO classes from that map.
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupMembersDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(JoinGroupApplyDao.class);
        registerDaoClass(ApplyGroupMembersDao.class);
        registerDaoClass(MessageRecentDao.class);
        registerDaoClass(MessageHistoryDao.class);
    }

    public DaoSession newSession() {
        // The no-argument form uses a session-wide identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
