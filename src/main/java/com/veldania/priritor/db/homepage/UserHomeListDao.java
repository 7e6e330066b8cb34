/*
 * Maps UserHomeList objects to the USER_HOME_LIST table for greenDAO, keyed by the string id, in
 * the same pattern as HOME_LIST, with the four columns ID, USER_ID, DATA_KEY and READ. Each
 * column's position must agree across Properties, CREATE TABLE, bindValues (1-based) and
 * readEntity (0-based from offset). Null fields are written as NULL and read back as null.
 */
package com.veldania.priritor.db.homepage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "USER_HOME_LIST". */
public class UserHomeListDao extends AbstractDao<UserHomeList, String> {

    public static final String TABLENAME = "USER_HOME_LIST";

    /** Properties of entity UserHomeList; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag, so the table does not reject duplicate UserId or
         * DataKey values.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DataKey = new Property(2, String.class, "dataKey", false, "DATA_KEY");
        public final static Property Read = new Property(3, String.class, "read", false, "READ");
    }

    public UserHomeListDao(DaoConfig config) {
        super(config);
    }

    public UserHomeListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_HOME_LIST\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"USER_ID\" TEXT ," +
                "\"DATA_KEY\" TEXT ," +
                "\"READ\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_HOME_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserHomeList entity) {
        // Resets every slot to NULL before binding, because a null field is skipped below and
        // would otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getUserId());
        bind(stmt, 3, entity.getDataKey());
        bind(stmt, 4, entity.getRead());
    }

    /**
     * A null value is left unbound, which relies on clearBindings having already reset that slot
     * to NULL.
     */
    private static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, read from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserHomeList readEntity(Cursor cursor, int offset) {
        UserHomeList entity = new UserHomeList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserHomeList entity, int offset) {
        // Offsets 0 to 3 follow the CREATE TABLE column order, and any NULL column yields a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRead(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(UserHomeList entity, long rowId) {
        // The row id SQLite assigns on insert is not used, because the key is the entity's text
        // id.
        return entity.getId();
    }

    @Override
    public String getKey(UserHomeList entity) {
        // A null entity gives a null key.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
