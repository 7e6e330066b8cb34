package com.veldania.priritor.module.listmodule;

/**
 * A row shown as one big picture with its title.
 */
public class SigleBigImgBean extends BaseListData {

    private String bigImgUrl;

    public String getBigImgUrl() { return bigImgUrl; }
    public void setBigImgUrl(String bigImgUrl) { this.bigImgUrl = bigImgUrl; }
}
