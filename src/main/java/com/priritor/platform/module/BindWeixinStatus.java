/*
 * Serializable bean pair for a bind status: the outer object wraps a single BindInfo, and both
 * only store and return what they are given, with no checks or defaults.
 */
package com.priritor.platform.module;

import java.io.Serializable;

public class BindWeixinStatus implements Serializable {
    private BindInfo info;

    public BindInfo getInfo() {
        return info;
    }

    public void setInfo(BindInfo info) {
        this.info = info;
    }

    /**
     * Holds the bind details; isthirdbind is a plain int, so an object never set reads 0 and the
     * two strings read null.
     */
    public static class BindInfo implements Serializable {
        private int isthirdbind;
        private String thirdUid;
        private String nickName;

        public int getIsthirdbind() {
            return isthirdbind;
        }

        public void setIsthirdbind(int isthirdbind) {
            this.isthirdbind = isthirdbind;
        }

        public String getThirdUid() {
            return thirdUid;
        }

        public void setThirdUid(String thirdUid) {
            this.thirdUid = thirdUid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
