/*
 * Plain holder for one HOME_LIST row, filled either through its constructors or setter by setter.
 * Every field is a String and any of them may stay null, though the DAO's table requires a
 * non-null id as its primary key.
 */
package com.veldania.priritor.db.homepage;

/**
 * Entity mapped to table "HOME_LIST": one cached row of a home page list, kept as its JSON.
 */
public class HomeList {

    /** "listId_category_dataId". */
    private String id;
    private String listId;
    private String category;
    private String dataId;
    private String json;
    /**
     * Not set by the five-argument constructor, so rows built that way carry no user until
     * setUserId is called.
     */
    private String userId;

    public HomeList() {
    }

    public HomeList(String id) {
        this.id = id;
    }

    public HomeList(String id, String listId, String category, String dataId, String json) {
        this.id = id;
        this.listId = listId;
        this.category = category;
        this.dataId = dataId;
        this.json = json;
    }

    public HomeList(String id, String listId, String category, String dataId, String json, String userId) {
        // Reuses the five-argument constructor for the shared fields, then adds only the user.
        this(id, listId, category, dataId, json);
        this.userId = userId;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getListId() { return listId; }
    public void setListId(String listId) { this.listId = listId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getDataId() { return dataId; }
    public void setDataId(String dataId) { this.dataId = dataId; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
