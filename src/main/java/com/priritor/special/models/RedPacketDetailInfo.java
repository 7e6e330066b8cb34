/*
 * Groups one sender block (RedPacketInfoBean) with a list of receiver rows (ReceivelistBean) into
 * a single serializable value. Nothing here fills or checks the data: callers set both parts
 * through the setters and read them back as stored. Both nested classes implement Serializable
 * because Java serialization of the outer object walks into these fields and throws
 * NotSerializableException on any field type that is not serializable.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketDetailInfo implements Serializable {
    private RedPacketInfoBean redPacketInfo;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getReceivelist; the field is null until set.
     */
    private ArrayList<ReceivelistBean> receivelist;

    public RedPacketInfoBean getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfoBean redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public ArrayList<ReceivelistBean> getReceivelist() {
        return receivelist;
    }

    public void setReceivelist(ArrayList<ReceivelistBean> receivelist) {
        this.receivelist = receivelist;
    }

    /**
     * Sender-side values as plain strings; showStr sits alongside the nickname, image and wishes
     * and gets no formatting here.
     */
    public static class RedPacketInfoBean implements Serializable {
        private String sender_nickname;
        private String sender_image;
        private String wishes;
        private String showStr;

        public String getSender_nickname() {
            return sender_nickname;
        }

        public void setSender_nickname(String sender_nickname) {
            this.sender_nickname = sender_nickname;
        }

        public String getSender_image() {
            return sender_image;
        }

        public void setSender_image(String sender_image) {
            this.sender_image = sender_image;
        }

        public String getWishes() {
            return wishes;
        }

        public void setWishes(String wishes) {
            this.wishes = wishes;
        }

        public String getShowStr() {
            return showStr;
        }

        public void setShowStr(String showStr) {
            this.showStr = showStr;
        }
    }

    /**
     * One row per receiver. It has the same fields as RedPacketReceiveInfo.BodyBean plus is_best,
     * but the two are separate types and cannot be assigned to each other.
     */
    public static class ReceivelistBean implements Serializable {
        private String receive_nickname;
        /**
         * Kept as a String, so any arithmetic needs the caller to parse it and to handle a blank
         * or malformed value.
         */
        private String red_price;
        private String create_time;
        private String red_type_str;
        /**
         * Held as a String rather than a boolean, so comparing it to a flag value is left to
         * whoever reads this bean.
         */
        private String is_best;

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

        public String getIs_best() {
            return is_best;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }
    }
}
