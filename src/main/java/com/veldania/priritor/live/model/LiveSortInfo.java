/*
 * Holds createTime as a String; LiveReviewInfo nests this type, while LiveSeries and LiveStatInfo
 * keep sortInfo as a raw JsonObject.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveSortInfo implements Serializable {

    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
