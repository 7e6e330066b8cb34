package com.veldania.priritor.db.homepage;

/**
 * Entity mapped to table "USER_HOME_LIST": whether a user has read one row of a home page list.
 */
public class UserHomeList {

    /** "userId_listId_type_dataId". */
    private String id;
    private String userId;
    /** "listId_type_dataId", the key callers look rows up by. */
    private String dataKey;
    /** "1" when read. */
    private String read;

    public UserHomeList() {
    }

    public UserHomeList(String id) {
        this.id = id;
    }

    public UserHomeList(String id, String userId, String dataKey, String read) {
        this.id = id;
        this.userId = userId;
        this.dataKey = dataKey;
        this.read = read;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDataKey() { return dataKey; }
    public void setDataKey(String dataKey) { this.dataKey = dataKey; }
    public String getRead() { return read; }
    public void setRead(String read) { this.read = read; }
}
