/*
 * Serializable record of one chat group: ids, name, owner, invite and check settings, timestamps,
 * avatar and member counts. Every getter returns the field as stored, so string fields may be null
 * and int fields read 0 when unset.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

public class BusinessIMGroup implements Serializable, DontObfuscateInterface {

    /**
     * Two separate identifiers, id and gid, both strings; this class never relates one to the
     * other.
     */
    private String id;
    private String name;
    private String open_invite;
    private String gid;
    private String open_check;
    /**
     * Accessors keep this exact spelling, getEntry_condtion and setEntry_condtion, so code
     * referring to the property must use it too.
     */
    private String entry_condtion;
    private String org_alias;
    /**
     * Owner id is an int while fu_ownerId is a string, so the two cannot be compared without
     * conversion.
     */
    private int ownerId;
    private String fu_ownerId;
    private String create_time;
    private String update_time;
    private String avatar;// 头像
    private int currentMembers; // 目前人数
    private int maxGroupMembers; // 最大成员数
    /**
     * Like the member counts it defaults to 0; nothing here checks that currentMembers stays
     * within maxGroupMembers or relates either to this total.
     */
    private int total_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpen_invite() {
        return open_invite;
    }

    public void setOpen_invite(String open_invite) {
        this.open_invite = open_invite;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getOpen_check() {
        return open_check;
    }

    public void setOpen_check(String open_check) {
        this.open_check = open_check;
    }

    public String getEntry_condtion() {
        return entry_condtion;
    }

    public void setEntry_condtion(String entry_condtion) {
        this.entry_condtion = entry_condtion;
    }

    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getFu_ownerId() {
        return fu_ownerId;
    }

    public void setFu_ownerId(String fu_ownerId) {
        this.fu_ownerId = fu_ownerId;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCurrentMembers() {
        return currentMembers;
    }

    public void setCurrentMembers(int currentMembers) {
        this.currentMembers = currentMembers;
    }

    public int getMaxGroupMembers() {
        return maxGroupMembers;
    }

    public void setMaxGroupMembers(int maxGroupMembers) {
        this.maxGroupMembers = maxGroupMembers;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
