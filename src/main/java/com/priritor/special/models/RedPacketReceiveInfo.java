/*
 * Pairs a head that holds one boolean, hasMore, with a body list of row beans that each carry
 * receive_nickname, red_price, create_time and red_type_str as strings. The setters keep the head
 * object and the list by reference. RedPacketSendInfo uses the same head-and-body layout but with
 * its own row fields.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketReceiveInfo implements Serializable {
    private HeadBean head;
    /**
     * Stored by reference through setBody and null until set, so readers should check it before
     * iterating.
     */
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

    public static class HeadBean implements Serializable {
        /**
         * A primitive boolean, so an unset head reads false rather than null; the getter uses the
         * JavaBean is-prefix for booleans.
         */
        private boolean hasMore;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    public static class BodyBean implements Serializable {
        private String receive_nickname;
        /**
         * The amount is text; parse it before doing arithmetic.
         */
        private String red_price;
        private String create_time;
        private String red_type_str;

        public String getReceive_nickname() {
            return receive_nickname;
        }

        public void setReceive_nickname(String receive_nickname) {
            this.receive_nickname = receive_nickname;
        }

        public String getRed_price() {
            return red_price;
        }

        public void setRed_price(String red_price) {
            this.red_price = red_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRed_type_str() {
            return red_type_str;
        }

        public void setRed_type_str(String red_type_str) {
            this.red_type_str = red_type_str;
        }
    }
}
