package com.veldania.priritor.module.listmodule;

import java.util.List;

/**
 * A carousel row: the rows it turns through.
 */
public class CrouselItemBean extends BaseListData {

    private List<BaseListData> focus;

    public List<BaseListData> getFocus() { return focus; }
    public void setFocus(List<BaseListData> focus) { this.focus = focus; }
}
