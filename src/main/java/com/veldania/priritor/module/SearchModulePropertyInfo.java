package com.veldania.priritor.module;

/**
 * How the search of a module works: where it searches, whether hot words show, its channels and sort.
 */
public class SearchModulePropertyInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** Where to search when the module names no scope: in the app and the whole web, as with no property. */
    private String searchscope = "0,1";
    private int hotmodule;
    private String scopetype;
    private String channel_list;
    private String sorttype;

    public String getSearchscope() { return searchscope; }
    public void setSearchscope(String searchscope) { this.searchscope = searchscope; }
    public int getHotmodule() { return hotmodule; }
    public void setHotmodule(int hotmodule) { this.hotmodule = hotmodule; }
    public String getScopetype() { return scopetype; }
    public void setScopetype(String scopetype) { this.scopetype = scopetype; }
    public String getChannel_list() { return channel_list; }
    public void setChannel_list(String channel_list) { this.channel_list = channel_list; }
    public String getSorttype() { return sorttype; }
    public void setSorttype(String sorttype) { this.sorttype = sorttype; }
}
