/*
 * Serializable holder of two int flags, one org string and a list of org strings; accessors store
 * and return fields as given, with no null or range checks.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 商会-加入、开通联合会需要的数据类
 */
public class BusinessAddSilenceOfficial implements Serializable, DontObfuscateInterface {

    private int is_join;
    private int is_open;
    private String open_org;
    /**
     * Returned as stored, so it is null when never set and callers must check before iterating.
     */
    private List<String> join_org;

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getOpen_org() {
        return open_org;
    }

    public void setOpen_org(String open_org) {
        this.open_org = open_org;
    }

    public List<String> getJoin_org() {
        return join_org;
    }

    public void setJoin_org(List<String> join_org) {
        this.join_org = join_org;
    }
}
