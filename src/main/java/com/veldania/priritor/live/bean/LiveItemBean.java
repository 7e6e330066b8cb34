package com.veldania.priritor.live.bean;

import com.veldania.priritor.live.model.LiveSortInfo;
import java.io.Serializable;

public class LiveItemBean implements Serializable {

    private LiveSortInfo sortInfo;

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(LiveSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }
}
