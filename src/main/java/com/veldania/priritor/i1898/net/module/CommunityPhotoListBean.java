/*
 * Holds one page of day-grouped photo lists plus a lasttime value. The getters replace a null
 * lasttime with an empty string and a null list with a new empty list, which is not stored back.
 */
package com.veldania.priritor.i1898.net.module;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

public class CommunityPhotoListBean implements DontObfuscateInterface {

    public String lasttime;
    public ArrayList<CommunityPhotoDayListBean> list;

    public String getLasttime() {
        if (lasttime == null) {
            return "";
        }
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public ArrayList<CommunityPhotoDayListBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<CommunityPhotoDayListBean> list) {
        this.list = list;
    }


}
