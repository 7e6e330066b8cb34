/*
 * Maps JoinGroupApply objects to rows of the JOIN_GROUP_APPLY table for greenDAO's AbstractDao.
 * createTable and dropTable manage the table. bindValues fills a prepared statement from an
 * entity, and readEntity fills an entity from a cursor row, both walking the columns in Properties
 * ordinal order. After an insert the SQLite row id is copied into the entity's id, which getKey
 * then returns for updates and deletes.
 */
package com.zensarix.sdk.im.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zensarix.sdk.im.db.module.JoinGroupApply;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "JOIN_GROUP_APPLY". */
public class JoinGroupApplyDao extends AbstractDao<JoinGroupApply, Long> {

    public static final String TABLENAME = "JOIN_GROUP_APPLY";

    /** Properties of entity JoinGroupApply; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinals run from 0 to 6, and ordinal n is bound at statement index n + 1 and read at
         * cursor offset + n; IsDeal, for example, uses index 7 and offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GROUP_ID = new Property(1, long.class, "group_id", false, "GROUP__ID");
        public final static Property ReqId = new Property(2, long.class, "reqId", false, "REQ__ID");
        public final static Property Mode = new Property(3, int.class, "mode", false, "MODE");
        public final static Property InviterInfo = new Property(4, String.class, "inviterInfo", false, "INVITER_INFO");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        public final static Property IsDeal = new Property(6, String.class, "isDeal", false, "IS_DEAL");
    }

    public JoinGroupApplyDao(DaoConfig config) {
        super(config);
    }

    public JoinGroupApplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. _id as INTEGER
        // PRIMARY KEY is SQLite's row id, so an insert that leaves it unbound gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_GROUP_APPLY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"GROUP__ID\" INTEGER ," +
                "\"REQ__ID\" INTEGER ," +
                "\"MODE\" INTEGER ," +
                "\"INVITER_INFO\" TEXT ," +
                "\"TEXT\" TEXT ," +
                "\"IS_DEAL\" TEXT);"); // 6: isDeal
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_GROUP_APPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, JoinGroupApply entity) {
        // The statement is reused, and null fields below are skipped; without this clear, a
        // skipped index would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // group_id, reqId and mode are primitives and always bound, so a zero in any of them is
        // stored as 0, never NULL.
        stmt.bindLong(2, entity.getGroup_id());
        stmt.bindLong(3, entity.getReqId());
        stmt.bindLong(4, entity.getMode());
        String inviterInfo = entity.getInviterInfo();
        if (inviterInfo != null) {
            stmt.bindString(5, inviterInfo);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
        String isDeal = entity.getIsDeal();
        if (isDeal != null) {
            stmt.bindString(7, isDeal);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinGroupApply readEntity(Cursor cursor, int offset) {
        JoinGroupApply entity = new JoinGroupApply();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinGroupApply entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The three numeric columns at offsets 1 to 3 are read without a null check, matching the
        // primitive fields that bindValues always writes.
        entity.setGroup_id(cursor.getLong(offset + 1));
        entity.setReqId(cursor.getLong(offset + 2));
        entity.setMode(cursor.getInt(offset + 3));
        entity.setInviterInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDeal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(JoinGroupApply entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity so that getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinGroupApply entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true marks JoinGroupApply objects as changeable after creation, which
     * updateKeyAfterInsert and the in-place readEntity both do.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
