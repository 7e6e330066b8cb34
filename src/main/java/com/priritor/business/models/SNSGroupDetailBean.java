/*
 * Models a chat group detail response: groupinfo carries the group's own fields, navlist a list of
 * channel entries, and isOrgImgroup a flag kept as text. Both the outer class and the nested
 * GroupInfo extend ResponseObject. Every getter returns its field as stored, so unset objects and
 * strings come back as null and unset ints as 0. Flags such as open_check and isOrgImgroup are
 * strings rather than booleans, so callers must compare them as text.
 */
package com.priritor.business.models;

import com.veldania.priritor.module.ResponseObject;

import java.util.ArrayList;

public class SNSGroupDetailBean extends ResponseObject {

    private GroupInfo groupinfo;
    private ArrayList<BusinessChannelBean> navlist;
    /**
     * Kept as a String rather than a boolean, so its value must be compared as text; it is null
     * when never set.
     */
    private String isOrgImgroup;

    public String getIsOrgImgroup() {
        return isOrgImgroup;
    }

    public void setIsOrgImgroup(String isOrgImgroup) {
        this.isOrgImgroup = isOrgImgroup;
    }

    public GroupInfo getGroupinfo() {
        return groupinfo;
    }

    public void setGroupinfo(GroupInfo groupinfo) {
        this.groupinfo = groupinfo;
    }

    /**
     * Returns null when navlist is unset, unlike BusinessValueListBean.getNav, which substitutes
     * an empty list.
     */
    public ArrayList<BusinessChannelBean> getNavlist() {
        return navlist;
    }

    public void setNavlist(ArrayList<BusinessChannelBean> navlist) {
        this.navlist = navlist;
    }

    /**
     * Static nested class, so it can be created without an outer SNSGroupDetailBean instance.
     */
    public static class GroupInfo extends ResponseObject {

        /**
         * Plain int, so a missing id reads as 0, which cannot be told apart from a real id of 0.
         */
        private int id;// 群ID
        private String name;// 群名称
        private String open_invite;// 权限: mem admin
        private String im_id;// IM帐号
        private String open_check;// 加群验证: true false
        /**
         * The name is spelt entry_condtion here and in getEntry_condtion and setEntry_condtion;
         * keep all three in step when renaming.
         */
        private String entry_condtion;// 入群条件 

        private String org_alias;// 企业别名
        private String create_time;// 创建时间
        private String update_time;// 更新时间
        private String org_name;
        private String admin_username;// 群主帐号
        private String role;
        private String auditConf;
        /**
         * Public as well as exposed through getIsPay and setIsPay, so it can be written directly.
         * An unset value reads as 0, the same as the unpaid case.
         */
        public int isPay;  //1  已付费    0  未付费

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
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

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getAdmin_username() {
            return admin_username;
        }

        public void setAdmin_username(String admin_username) {
            this.admin_username = admin_username;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getAuditConf() {
            return auditConf;
        }

        public void setAuditConf(String auditConf) {
            this.auditConf = auditConf;
        }

    }

}
