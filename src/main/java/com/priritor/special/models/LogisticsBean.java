/*
 * Groups an OrderInfo with three lists of TransportInfo, a list of degree strings and a jump link;
 * it holds values as set and computes nothing.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsBean implements Serializable {
    private OrderInfo orderInfo;
    /**
     * transportInfos, car_long and car_type share one element type, so the compiler will not catch
     * a list set into the wrong field.
     */
    private ArrayList<TransportInfo> transportInfos;
    /**
     * degree holds plain strings; each list field is null until set and is returned as stored, not
     * copied.
     */
    private ArrayList<String> degree;
    private String jumpUrl;
    private ArrayList<TransportInfo> car_long;
    private ArrayList<TransportInfo> car_type;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ArrayList<TransportInfo> getTransportInfos() {
        return transportInfos;
    }

    public void setTransportInfos(ArrayList<TransportInfo> transportInfos) {
        this.transportInfos = transportInfos;
    }

    public ArrayList<String> getDegree() {
        return degree;
    }

    public void setDegree(ArrayList<String> degree) {
        this.degree = degree;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public ArrayList<TransportInfo> getCar_long() {
        return car_long;
    }

    public void setCar_long(ArrayList<TransportInfo> car_long) {
        this.car_long = car_long;
    }

    public ArrayList<TransportInfo> getCar_type() {
        return car_type;
    }

    public void setCar_type(ArrayList<TransportInfo> car_type) {
        this.car_type = car_type;
    }

    public static class OrderInfo implements Serializable {
        private String goods_name;
        /**
         * weight and cubage are strings, so sums or comparisons need a parse first, and that parse
         * throws on null or text that is not a number.
         */
        private String weight;
        private String cubage;
        private String send_address;
        /**
         * The name recive_address must be used exactly as written by code that matches field names
         * by text, as Gson does by default.
         */
        private String recive_address;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCubage() {
            return cubage;
        }

        public void setCubage(String cubage) {
            this.cubage = cubage;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public String getRecive_address() {
            return recive_address;
        }

        public void setRecive_address(String recive_address) {
            this.recive_address = recive_address;
        }
    }
}
