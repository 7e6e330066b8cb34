package com.zensarix.sdk.im.db.module;

import java.io.Serializable;

/** IM group, as stored in the local IM database. */
public class Group implements Serializable {

    private Long id;
    private long group_id;
    private String group_nick_name;
    private String group_avatar;
    private String group_notice;
    private String group_temp;
    private long owner_id;
    private String manager_ids;
    private Integer max_numbers;
    private String auditconf;
    private Boolean isSilenced;
    /** Not stored. */
    private transient boolean select;
    /** Not stored. */
    private transient boolean showSelect;

    public Group() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getGroup_nick_name() {
        return group_nick_name;
    }

    public void setGroup_nick_name(String group_nick_name) {
        this.group_nick_name = group_nick_name;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public String getGroup_notice() {
        return group_notice;
    }

    public void setGroup_notice(String group_notice) {
        this.group_notice = group_notice;
    }

    public String getGroup_temp() {
        return group_temp;
    }

    public void setGroup_temp(String group_temp) {
        this.group_temp = group_temp;
    }

    public long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(long owner_id) {
        this.owner_id = owner_id;
    }

    public String getManager_ids() {
        return manager_ids;
    }

    public void setManager_ids(String manager_ids) {
        this.manager_ids = manager_ids;
    }

    public Integer getMax_numbers() {
        return max_numbers;
    }

    public void setMax_numbers(Integer max_numbers) {
        this.max_numbers = max_numbers;
    }

    public String getAuditconf() {
        return auditconf;
    }

    public void setAuditconf(String auditconf) {
        this.auditconf = auditconf;
    }

    public Boolean getIsSilenced() {
        return isSilenced;
    }

    public void setIsSilenced(Boolean isSilenced) {
        this.isSilenced = isSilenced;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowSelect() {
        return showSelect;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }


}
