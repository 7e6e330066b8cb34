package com.zensarix.sdk.im.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zensarix.sdk.im.db.module.MessageRecent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "MESSAGE_RECENT". */
public class MessageRecentDao extends AbstractDao<MessageRecent, Long> {

    public static final String TABLENAME = "MESSAGE_RECENT";

    /** Properties of entity MessageRecent; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chat_id = new Property(1, long.class, "chat_id", false, "CHAT__ID");
        public final static Property Chat_type = new Property(2, int.class, "chat_type", false, "CHAT__TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Icon_url = new Property(4, String.class, "icon_url", false, "ICON__URL");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(6, long.class, "date", false, "DATE");
        public final static Property Bubble_num = new Property(7, int.class, "bubble_num", false, "BUBBLE__NUM");
    }

    public MessageRecentDao(DaoConfig config) {
        super(config);
    }

    public MessageRecentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_RECENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CHAT__ID\" INTEGER ," +
                "\"CHAT__TYPE\" INTEGER ," +
                "\"TITLE\" TEXT ," +
                "\"ICON__URL\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"DATE\" INTEGER ," +
                "\"BUBBLE__NUM\" INTEGER);"); // 7: bubble_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_RECENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageRecent entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChat_id());
        stmt.bindLong(3, entity.getChat_type());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(5, icon_url);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getDate());
        stmt.bindLong(8, entity.getBubble_num());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageRecent readEntity(Cursor cursor, int offset) {
        MessageRecent entity = new MessageRecent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageRecent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChat_id(cursor.getLong(offset + 1));
        entity.setChat_type(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.getLong(offset + 6));
        entity.setBubble_num(cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageRecent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageRecent entity) {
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
