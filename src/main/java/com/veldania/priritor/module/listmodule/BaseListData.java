package com.veldania.priritor.module.listmodule;

import java.io.Serializable;

/**
 * One row of a server-fed list. {@link #getViewType()} tells which render shows it and which
 * subclass {@link ListDeserializer} builds for it; {@link #getInvoke()} where a click leads.
 */
public class BaseListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String description;
    private String category;
    private String srpId;
    private String keyword;
    private int viewType;
    private int invokeType;
    private String link;
    private BaseInvoke invoke;
    private boolean hasRead;
    private boolean localTop;
    /** The row's JSON as received, kept so the row can be cached and read back. */
    private transient String jsonResource;
    /** The rows a row holds itself (e.g. the videos of a short-video row). */
    private java.util.List<BaseListData> dataList;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getSrpId() { return srpId; }
    public void setSrpId(String srpId) { this.srpId = srpId; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public int getInvokeType() { return invokeType; }
    public void setInvokeType(int invokeType) { this.invokeType = invokeType; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public BaseInvoke getInvoke() { return invoke; }
    public void setInvoke(BaseInvoke invoke) { this.invoke = invoke; }
    public boolean isHasRead() { return hasRead; }
    public void setHasRead(boolean hasRead) { this.hasRead = hasRead; }
    public boolean isLocalTop() { return localTop; }
    public void setLocalTop(boolean localTop) { this.localTop = localTop; }
    public java.util.List<BaseListData> getDataList() { return dataList; }
    public void setDataList(java.util.List<BaseListData> dataList) { this.dataList = dataList; }
    public String getJsonResource() { return jsonResource; }
    public void setJsonResource(String jsonResource) { this.jsonResource = jsonResource; }
}
