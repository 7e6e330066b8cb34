/*
 * Maps Contact objects to rows of the CONTACT table through the hooks greenDAO's AbstractDao calls
 * for queries and writes. createTable and dropTable manage the table. bindValues copies an entity
 * into a prepared insert or update statement, and the readEntity overloads rebuild a Contact from
 * a cursor row. The same column order links all of these, so a column that is added or moved must
 * be changed in Properties, createTable, bindValues and readEntity together.
 */
package com.zensarix.sdk.im.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zensarix.sdk.im.db.module.Contact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "CONTACT". */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /** Properties of entity Contact; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * The first argument is the column ordinal: ordinal n is bound at statement index n + 1
         * and read at cursor offset + n, so Phone (ordinal 6) goes to index 7 and is read from
         * offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chat_id = new Property(1, long.class, "chat_id", false, "CHAT__ID");
        public final static Property Nick_name = new Property(2, String.class, "nick_name", false, "NICK__NAME");
        public final static Property Comment_name = new Property(3, String.class, "comment_name", false, "COMMENT__NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Local_order = new Property(5, String.class, "local_order", false, "LOCAL__ORDER");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
    }

    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table is already there. _id is INTEGER PRIMARY KEY, which SQLite uses
        // as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CHAT__ID\" INTEGER ," +
                "\"NICK__NAME\" TEXT ," +
                "\"COMMENT__NAME\" TEXT ," +
                "\"AVATAR\" TEXT ," +
                "\"LOCAL__ORDER\" TEXT ," +
                "\"PHONE\" TEXT);"); // 6: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // The statement is reused, and null fields below are skipped; without this clear, a
        // skipped index would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so the insert leaves the choice of row id to SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // chat_id is a primitive long, so it is always bound and a zero is stored as 0, not NULL.
        stmt.bindLong(2, entity.getChat_id());
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }
        String comment_name = entity.getComment_name();
        if (comment_name != null) {
            stmt.bindString(4, comment_name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String local_order = entity.getLocal_order();
        if (local_order != null) {
            stmt.bindString(6, local_order);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // chat_id is read with no null check, matching its primitive type, while each text column
        // maps NULL back to null.
        entity.setChat_id(cursor.getLong(offset + 1));
        entity.setNick_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComment_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocal_order(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // rowId is the id SQLite assigned, and storing it in the entity lets later update and
        // delete calls find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true marks Contact objects as changeable after creation, which
     * updateKeyAfterInsert and the in-place readEntity both do.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
