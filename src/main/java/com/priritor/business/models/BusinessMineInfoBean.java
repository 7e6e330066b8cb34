/*
 * Bundles the current user's personal profile, company profile and joined organizations into one
 * serializable object. The three nested types are plain field holders with no logic. Person and
 * Company are static nested classes, while Org is an inner class and so carries a hidden reference
 * to its enclosing BusinessMineInfoBean. Nothing is validated or derived: every getter returns
 * exactly what its setter or deserialization stored, and unset fields stay null.
 */
package com.priritor.business.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The current user's business card: person, company and the organizations joined.
 */
public class BusinessMineInfoBean implements Serializable {
    private Person person;
    private Company company;
    /**
     * Declared as ArrayList rather than List. It is null when no organization list was set, which
     * is not the same as empty.
     */
    private ArrayList<Org> org;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public ArrayList<Org> getOrg() {
        return org;
    }

    public void setOrg(ArrayList<Org> org) {
        this.org = org;
    }

    /**
     * Personal profile fields, all strings, including contact details that each pair with a
     * separate status string.
     */
    public static class Person implements Serializable {
        private String name;
        private String head_url;
        /**
         * companyId refers to a company by id, while companyName holds display text. Neither is
         * checked against the Company object.
         */
        private String companyId;
        private String city;
        private String sex;
        private String trade;
        private String companyName;
        private String duty;
        /**
         * Payment flag kept as text, like isPay in BusinessCommunityVipBean, so compare it as a
         * string.
         */
        private String isPay;
        /**
         * Membership start and end are strings, not parsed dates, so ordering or expiry checks
         * need parsing first.
         */
        private String memberStartTime;
        private String memberEndTime;
        private String phone;
        /**
         * phoneStatus, emailStatus and wechartStatus each pair with the contact value just above
         * them. This code gives their values no meaning.
         */
        private String phoneStatus;
        private String email;
        private String emailStatus;
        private String wechart;
        private String wechartStatus;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getTrade() {
            return trade;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        public String getMemberStartTime() {
            return memberStartTime;
        }

        public void setMemberStartTime(String memberStartTime) {
            this.memberStartTime = memberStartTime;
        }

        public String getMemberEndTime() {
            return memberEndTime;
        }

        public void setMemberEndTime(String memberEndTime) {
            this.memberEndTime = memberEndTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoneStatus() {
            return phoneStatus;
        }

        public void setPhoneStatus(String phoneStatus) {
            this.phoneStatus = phoneStatus;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmailStatus() {
            return emailStatus;
        }

        public void setEmailStatus(String emailStatus) {
            this.emailStatus = emailStatus;
        }

        public String getWechart() {
            return wechart;
        }

        public void setWechart(String wechart) {
            this.wechart = wechart;
        }

        public String getWechartStatus() {
            return wechartStatus;
        }

        public void setWechartStatus(String wechartStatus) {
            this.wechartStatus = wechartStatus;
        }
    }

    /**
     * Company profile fields, all plain strings with no validation. They are independent of the
     * Person fields.
     */
    public static class Company implements Serializable {
        private String title;
        private String index_url;
        private String logo;
        private String slogan;
        private String introduce;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIndex_url() {
            return index_url;
        }

        public void setIndex_url(String index_url) {
            this.index_url = index_url;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }

    /**
     * An inner class, not a static one: creating an Org needs an enclosing BusinessMineInfoBean
     * instance (outer.new Org()), and Java serialization of an Org also writes that enclosing
     * object.
     */
    public class Org implements Serializable {
        /**
         * id and org_id, and title and orgName, are kept as separate fields. The code never
         * reconciles them.
         */
        private String id;
        private String title;
        private String logo;
        private String slogan;
        private String introduce;
        private String index_url;
        private String org_id;
        /**
         * Same field name as org_alias in BusinessCarouseImageBean and BusinessOrganBean.
         */
        private String org_alias;
        private String org_logo;
        private String orgName;
        /**
         * A string, not a numeric type, so any counting or comparison needs parsing.
         */
        private String member;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getIndex_url() {
            return index_url;
        }

        public void setIndex_url(String index_url) {
            this.index_url = index_url;
        }

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public String getOrg_alias() {
            return org_alias;
        }

        public void setOrg_alias(String org_alias) {
            this.org_alias = org_alias;
        }

        public String getOrg_logo() {
            return org_logo;
        }

        public void setOrg_logo(String org_logo) {
            this.org_logo = org_logo;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }
    }
}
