/*
 * greenrobot DAO mapping ApplyGroupMembers entities to the APPLY_GROUP_MEMBERS SQLite table: a
 * nullable Long _id key, REQ__ID and UID as integers, and NICK__NAME and AVATAR as text.
 * createTable and dropTable manage the schema. The AbstractDao base calls bindValues to write an
 * entity into a statement, readKey and readEntity to turn cursor rows back into objects, and
 * updateKeyAfterInsert to copy a new row id into the entity. Property ordinals, bind indexes and
 * cursor offsets all follow the same column order and must change together.
 */
package com.zensarix.sdk.im.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zensarix.sdk.im.db.module.ApplyGroupMembers;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "APPLY_GROUP_MEMBERS". */
public class ApplyGroupMembersDao extends AbstractDao<ApplyGroupMembers, Long> {

    public static final String TABLENAME = "APPLY_GROUP_MEMBERS";

    /** Properties of entity ApplyGroupMembers; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id at
         * ordinal 0 is the only key and is read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReqId = new Property(1, long.class, "reqId", false, "REQ__ID");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Nick_name = new Property(3, String.class, "nick_name", false, "NICK__NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
    }

    public ApplyGroupMembersDao(DaoConfig config) {
        super(config);
    }

    public ApplyGroupMembersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the SQL becomes CREATE TABLE IF NOT EXISTS, so an existing table is
        // left as is. _id is INTEGER PRIMARY KEY, which SQLite treats as the row id, so an insert
        // with no id gets a new number.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLY_GROUP_MEMBERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"REQ__ID\" INTEGER ," +
                "\"UID\" INTEGER ," +
                "\"NICK__NAME\" TEXT ," +
                "\"AVATAR\" TEXT);"); // 4: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLY_GROUP_MEMBERS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ApplyGroupMembers entity) {
        // The statement is reused across entities, so earlier bindings are cleared first;
        // otherwise an entity with a null nick_name would be saved with the previous entity's
        // name, because null fields are left unbound.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal 0 binds at 1. A new entity with no id leaves
            // the parameter NULL, letting SQLite assign the row id.
            stmt.bindLong(1, id);
        }
        // reqId and uid are primitive longs, so they are always bound; ones never set are stored
        // as 0.
        stmt.bindLong(2, entity.getReqId());
        stmt.bindLong(3, entity.getUid());
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ApplyGroupMembers readEntity(Cursor cursor, int offset) {
        ApplyGroupMembers entity = new ApplyGroupMembers();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApplyGroupMembers entity, int offset) {
        // Nullable columns are checked with isNull so NULL maps to null, while REQ__ID and UID are
        // read with getLong into primitive fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReqId(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setNick_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(ApplyGroupMembers entity, long rowId) {
        // Since _id is the row id, the entity's id now matches its stored key; e.g. rowId 42 sets
        // id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ApplyGroupMembers entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update rows from these entities.
        return true;
    }
}
