/*
 * Reply holding the column list as an ArrayList of ColumnInfo. The constructor only passes the
 * JSON to BaseResponse, so the list is null until setColumnsList runs.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import java.util.ArrayList;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.ColumnInfo;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveColumnsResp extends BaseResponse implements Serializable {


    public LiveColumnsResp(JsonObject element) {
        super(element);
    }

    /** The configurable tabs under the player, in display order. */
    private ArrayList<ColumnInfo> columnsList;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<ColumnInfo> getColumnsList() {
        return columnsList;
    }

    public void setColumnsList(ArrayList<ColumnInfo> columnsList) {
        this.columnsList = columnsList;
    }
}
