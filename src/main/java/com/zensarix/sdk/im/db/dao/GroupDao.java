/*
 * Maps Group objects to rows of the GROUP_INFO table through greenDAO's AbstractDao hooks.
 * createTable and dropTable manage the table, bindValues copies an entity into a prepared
 * statement, and the readEntity overloads rebuild a Group from a cursor row. The ordinals in
 * Properties, the cursor offsets and the statement indexes (ordinal plus one) line up, so a column
 * that is added or moved must change in all three places. The entity id follows the SQLite row id
 * and is written back after each insert.
 */
package com.zensarix.sdk.im.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zensarix.sdk.im.db.module.Group;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "GROUP_INFO". */
public class GroupDao extends AbstractDao<Group, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    /** Properties of entity Group; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Wrapper types (Long, Integer, Boolean) mark columns that can hold NULL. The primitive
         * long fields group_id and owner_id always carry a value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, long.class, "group_id", false, "GROUP__ID");
        public final static Property Group_nick_name = new Property(2, String.class, "group_nick_name", false, "GROUP__NICK__NAME");
        public final static Property Group_avatar = new Property(3, String.class, "group_avatar", false, "GROUP__AVATAR");
        public final static Property Group_notice = new Property(4, String.class, "group_notice", false, "GROUP__NOTICE");
        public final static Property Group_temp = new Property(5, String.class, "group_temp", false, "GROUP__TEMP");
        public final static Property Owner_id = new Property(6, long.class, "owner_id", false, "OWNER__ID");
        public final static Property Manager_ids = new Property(7, String.class, "manager_ids", false, "MANAGER__IDS");
        public final static Property Max_numbers = new Property(8, Integer.class, "max_numbers", false, "MAX__NUMBERS");
        public final static Property Auditconf = new Property(9, String.class, "auditconf", false, "AUDITCONF");
        /**
         * Ordinal 10, so it is bound at index 11 and read at offset + 10, in an INTEGER column
         * holding 1 for true and 0 for false.
         */
        public final static Property IsSilenced = new Property(10, Boolean.class, "isSilenced", false, "IS_SILENCED");
    }

    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. _id as INTEGER
        // PRIMARY KEY is SQLite's row id, so an insert that leaves it unbound gets a new value.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"GROUP__ID\" INTEGER ," +
                "\"GROUP__NICK__NAME\" TEXT ," +
                "\"GROUP__AVATAR\" TEXT ," +
                "\"GROUP__NOTICE\" TEXT ," +
                "\"GROUP__TEMP\" TEXT ," +
                "\"OWNER__ID\" INTEGER ," +
                "\"MANAGER__IDS\" TEXT ," +
                "\"MAX__NUMBERS\" INTEGER ," +
                "\"AUDITCONF\" TEXT ," +
                "\"IS_SILENCED\" INTEGER);"); // 10: isSilenced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Group entity) {
        // The statement is reused, and null fields below are skipped; without this clear, a
        // skipped index would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroup_id());
        String group_nick_name = entity.getGroup_nick_name();
        if (group_nick_name != null) {
            stmt.bindString(3, group_nick_name);
        }
        String group_avatar = entity.getGroup_avatar();
        if (group_avatar != null) {
            stmt.bindString(4, group_avatar);
        }
        String group_notice = entity.getGroup_notice();
        if (group_notice != null) {
            stmt.bindString(5, group_notice);
        }
        String group_temp = entity.getGroup_temp();
        if (group_temp != null) {
            stmt.bindString(6, group_temp);
        }
        // owner_id is primitive and always bound, so an owner of zero is stored as 0 rather than
        // NULL.
        stmt.bindLong(7, entity.getOwner_id());
        String manager_ids = entity.getManager_ids();
        if (manager_ids != null) {
            stmt.bindString(8, manager_ids);
        }
        Integer max_numbers = entity.getMax_numbers();
        if (max_numbers != null) {
            // The Integer is widened to long for binding, and SQLite stores both as INTEGER.
            stmt.bindLong(9, max_numbers);
        }
        String auditconf = entity.getAuditconf();
        if (auditconf != null) {
            stmt.bindString(10, auditconf);
        }
        Boolean isSilenced = entity.getIsSilenced();
        if (isSilenced != null) {
            // Example: true binds 1L, false binds 0L, and null leaves index 11 unbound, so NULL is
            // stored.
            stmt.bindLong(11, isSilenced ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        Group entity = new Group();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.getLong(offset + 1));
        entity.setGroup_nick_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_avatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroup_notice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroup_temp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOwner_id(cursor.getLong(offset + 6));
        entity.setManager_ids(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Unlike the primitive columns at offsets 1 and 6, which are read without a check,
        // max_numbers keeps NULL as null instead of 0.
        entity.setMax_numbers(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAuditconf(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Reverses the encoding in bindValues: 1 reads back as true, 0 as false and NULL as null,
        // and any other nonzero value also counts as true.
        entity.setIsSilenced(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Group entity, long rowId) {
        // Writes the new row id into the entity so that later update and delete calls find the row
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Group entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
