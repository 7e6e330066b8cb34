package com.zensarix.sdk.im.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zensarix.sdk.im.db.module.MessageHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "MESSAGE_HISTORY". */
public class MessageHistoryDao extends AbstractDao<MessageHistory, Long> {

    public static final String TABLENAME = "MESSAGE_HISTORY";

    /** Properties of entity MessageHistory; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chat_id = new Property(1, long.class, "chat_id", false, "CHAT__ID");
        public final static Property Chat_type = new Property(2, int.class, "chat_type", false, "CHAT__TYPE");
        public final static Property Sender = new Property(3, long.class, "sender", false, "SENDER");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(6, long.class, "date", false, "DATE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
    }

    public MessageHistoryDao(DaoConfig config) {
        super(config);
    }

    public MessageHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CHAT__ID\" INTEGER ," +
                "\"CHAT__TYPE\" INTEGER ," +
                "\"SENDER\" INTEGER ," +
                "\"TYPE\" INTEGER ," +
                "\"CONTENT\" TEXT ," +
                "\"DATE\" INTEGER ," +
                "\"STATUS\" INTEGER);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageHistory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChat_id());
        stmt.bindLong(3, entity.getChat_type());
        stmt.bindLong(4, entity.getSender());
        stmt.bindLong(5, entity.getType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getDate());
        stmt.bindLong(8, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageHistory readEntity(Cursor cursor, int offset) {
        MessageHistory entity = new MessageHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChat_id(cursor.getLong(offset + 1));
        entity.setChat_type(cursor.getInt(offset + 2));
        entity.setSender(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageHistory entity) {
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
