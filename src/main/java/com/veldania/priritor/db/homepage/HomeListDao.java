/*
 * Maps HomeList objects to and from the HOME_LIST table for greenDAO's AbstractDao, keyed by the
 * string id. Column order is one contract shared by the Properties ordinals, the CREATE TABLE
 * column list, the 1-based bind indexes in bindValues and the 0-based cursor offsets in
 * readEntity. Changing one without the others puts values in the wrong column. Nulls round-trip:
 * bindValues leaves null fields unbound, and readEntity turns NULL columns back into null.
 */
package com.veldania.priritor.db.homepage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "HOME_LIST". */
public class HomeListDao extends AbstractDao<HomeList, String> {

    public static final String TABLENAME = "HOME_LIST";

    /** Properties of entity HomeList; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks ID as the primary key, and each ordinal must match
         * the cursor offset read for that field in readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ListId = new Property(1, String.class, "listId", false, "LIST_ID");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property DataId = new Property(3, String.class, "dataId", false, "DATA_ID");
        public final static Property Json = new Property(4, String.class, "json", false, "JSON");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
    }

    public HomeListDao(DaoConfig config) {
        super(config);
    }

    public HomeListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table instead of
        // failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_LIST\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"LIST_ID\" TEXT ," +
                "\"CATEGORY\" TEXT ," +
                "\"DATA_ID\" TEXT ," +
                "\"JSON\" TEXT ," +
                "\"USER_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomeList entity) {
        // Clears the previous entity's values first. bind skips nulls, so a reused statement would
        // otherwise keep a stale value in that slot, while a cleared slot binds as NULL.
        stmt.clearBindings();
        // Bind positions are one higher than cursor offsets, so index 1 here is column ID, which
        // is offset 0 in readEntity.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getListId());
        bind(stmt, 3, entity.getCategory());
        bind(stmt, 4, entity.getDataId());
        bind(stmt, 5, entity.getJson());
        bind(stmt, 6, entity.getUserId());
    }

    private static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so offset + 0 is the ID
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HomeList readEntity(Cursor cursor, int offset) {
        HomeList entity = new HomeList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected String updateKeyAfterInsert(HomeList entity, long rowId) {
        // The key is the text id, so the SQLite row id from the insert is ignored and the entity's
        // own id is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(HomeList entity) {
        // A null entity yields a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
