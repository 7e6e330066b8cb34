/*
 * Contract for search result pages: the host sets keyword, property and sort type, then calls
 * doRequest.
 */
package com.veldania.priritor.GreenChina.fragments;

public interface SearchDataPageView {

    void setLoadingAnim();

    void setSearchKeyWord(String keyword);
    
    void setSearchProperty(String property);

    void doRequest();
    
    void setSorttype(String sorttype);

    void clearOldData();
}
