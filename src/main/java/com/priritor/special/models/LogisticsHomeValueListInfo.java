/*
 * Plain bean of four strings, a name, a description, a picture and a jump link, each null until
 * set; LogisticsHomeInfo keeps a list of these.
 */
package com.priritor.special.models;

import java.io.Serializable;

public class LogisticsHomeValueListInfo implements Serializable {
    private String name;
    private String desc;
    private String pic;
    /**
     * jumpUrl is stored as given; nothing here checks that it is a valid link.
     */
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
