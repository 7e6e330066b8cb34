/*
 * The outer class holds nothing but its serialVersionUID; its content is the nested SRP type, a
 * bean of keyword, srpId and image strings with plain getters and setters. SRP is static, so it
 * can be built and serialized on its own, without an enclosing PersonalCenterInfo being written
 * along with it.
 */
package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * What the personal center reply holds; SRP is one subscribed search page of the user.
 */
public class PersonalCenterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static class SRP implements Serializable {

        private static final long serialVersionUID = 1L;

        private String keyword;
        private String srpId;
        private String image;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getSrpId() {
            return srpId;
        }

        public void setSrpId(String srpId) {
            this.srpId = srpId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
