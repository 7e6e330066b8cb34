/*
 * Pairs a head with one boolean, hasMore, and a body list of rows that each carry red_type_str,
 * red_amount, begin_time and desc as strings. Setters store the head and list as given, without
 * copying.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketSendInfo implements Serializable {
    private HeadBean head;
    private ArrayList<BodyBean> body;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public ArrayList<BodyBean> getBody() {
        return body;
    }

    public void setBody(ArrayList<BodyBean> body) {
        this.body = body;
    }

    /**
     * Identical in shape to RedPacketReceiveInfo.HeadBean but a distinct class, so an instance of
     * one cannot be passed where the other is expected.
     */
    public static class HeadBean implements Serializable {
        private boolean hasMore;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    public static class BodyBean implements Serializable {
        private String red_type_str;
        /**
         * Amount kept as a String; callers must parse it and cope with null when it was never set.
         */
        private String red_amount;
        private String begin_time;
        /**
         * Free text stored as is; no length or null check happens here.
         */
        private String desc;

        public String getRed_type_str() {
            return red_type_str;
        }

        public void setRed_type_str(String red_type_str) {
            this.red_type_str = red_type_str;
        }

        public String getRed_amount() {
            return red_amount;
        }

        public void setRed_amount(String red_amount) {
            this.red_amount = red_amount;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
