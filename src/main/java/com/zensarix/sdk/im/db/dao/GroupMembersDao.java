/*
 * Maps GroupMembers objects to rows of the GROUP_MEMBERS table for greenDAO's AbstractDao.
 * createTable and dropTable manage the table. bindValues and readEntity convert between an entity
 * and a row in Properties order, with ordinal n at statement index n + 1 and cursor offset + n.
 * After an insert the SQLite row id becomes the entity id that getKey returns.
 */
package com.zensarix.sdk.im.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zensarix.sdk.im.db.module.GroupMembers;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "GROUP_MEMBERS". */
public class GroupMembersDao extends AbstractDao<GroupMembers, Long> {

    public static final String TABLENAME = "GROUP_MEMBERS";

    /** Properties of entity GroupMembers; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Long and String columns round-trip NULL as null. The long and int fields group_id,
         * member_id and is_owner are always bound and are read without a null check.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, long.class, "group_id", false, "GROUP__ID");
        public final static Property Member_id = new Property(2, long.class, "member_id", false, "MEMBER__ID");
        public final static Property Member_name = new Property(3, String.class, "member_name", false, "MEMBER__NAME");
        public final static Property Nick_name = new Property(4, String.class, "nick_name", false, "NICK__NAME");
        public final static Property Member_avatar = new Property(5, String.class, "member_avatar", false, "MEMBER__AVATAR");
        public final static Property ConmmentName = new Property(6, String.class, "conmmentName", false, "CONMMENT_NAME");
        /**
         * Declared as String and stored in a TEXT column, so it keeps whatever text the entity
         * holds; GroupDao's column of the same name is a Boolean stored as 0 or 1.
         */
        public final static Property IsSilenced = new Property(7, String.class, "isSilenced", false, "IS_SILENCED");
        public final static Property Is_owner = new Property(8, int.class, "is_owner", false, "IS__OWNER");
        public final static Property LocalOrder = new Property(9, String.class, "localOrder", false, "LOCAL_ORDER");
        public final static Property By1 = new Property(10, String.class, "by1", false, "BY1");
    }

    public GroupMembersDao(DaoConfig config) {
        super(config);
    }

    public GroupMembersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists adds IF NOT EXISTS. The table declares no UNIQUE constraint, so the same
        // group_id and member_id pair can appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"GROUP__ID\" INTEGER ," +
                "\"MEMBER__ID\" INTEGER ," +
                "\"MEMBER__NAME\" TEXT ," +
                "\"NICK__NAME\" TEXT ," +
                "\"MEMBER__AVATAR\" TEXT ," +
                "\"CONMMENT_NAME\" TEXT ," +
                "\"IS_SILENCED\" TEXT ," +
                "\"IS__OWNER\" INTEGER ," +
                "\"LOCAL_ORDER\" TEXT ," +
                "\"BY1\" TEXT);"); // 10: by1
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBERS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMembers entity) {
        // The statement is reused, and null fields below are skipped; without this clear, a
        // skipped index would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroup_id());
        stmt.bindLong(3, entity.getMember_id());
        String member_name = entity.getMember_name();
        if (member_name != null) {
            stmt.bindString(4, member_name);
        }
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(5, nick_name);
        }
        String member_avatar = entity.getMember_avatar();
        if (member_avatar != null) {
            stmt.bindString(6, member_avatar);
        }
        String conmmentName = entity.getConmmentName();
        if (conmmentName != null) {
            stmt.bindString(7, conmmentName);
        }
        String isSilenced = entity.getIsSilenced();
        if (isSilenced != null) {
            stmt.bindString(8, isSilenced);
        }
        // The int is widened to long and always bound, so a zero is stored as 0 rather than NULL.
        stmt.bindLong(9, entity.getIs_owner());
        String localOrder = entity.getLocalOrder();
        if (localOrder != null) {
            stmt.bindString(10, localOrder);
        }
        String by1 = entity.getBy1();
        if (by1 != null) {
            stmt.bindString(11, by1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupMembers readEntity(Cursor cursor, int offset) {
        GroupMembers entity = new GroupMembers();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMembers entity, int offset) {
        // Offsets follow the ordinals: offset + 1 and offset + 2 are group_id and member_id, and
        // offset + 8 is is_owner; all three are read as numbers without a null check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.getLong(offset + 1));
        entity.setMember_id(cursor.getLong(offset + 2));
        entity.setMember_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMember_avatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConmmentName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsSilenced(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_owner(cursor.getInt(offset + 8));
        entity.setLocalOrder(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBy1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupMembers entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, keeping the object and its row linked
        // for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMembers entity) {
        // A null entity yields a null key rather than an exception.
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
