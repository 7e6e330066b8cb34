package com.veldania.priritor.module;

/**
 * Whether a channel must be paid for, whether the user is VIP, and the VIP prices.
 */
public class ChannelPayInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private boolean VIP;
    private boolean payChannel;
    private java.util.List<VipPriceInfo> vipPriceInfo;

    public boolean isVIP() { return VIP; }
    public void setVIP(boolean VIP) { this.VIP = VIP; }
    public boolean isPayChannel() { return payChannel; }
    public void setPayChannel(boolean payChannel) { this.payChannel = payChannel; }
    public java.util.List<VipPriceInfo> getVipPriceInfo() { return vipPriceInfo; }
    public void setVipPriceInfo(java.util.List<VipPriceInfo> vipPriceInfo) { this.vipPriceInfo = vipPriceInfo; }
    /**
     * One VIP term: its name, id and price; selected while the user has picked it.
     */
    public static class VipPriceInfo implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String type;
        private String typeId;
        private String price;
        private boolean selected;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getTypeId() { return typeId; }
        public void setTypeId(String typeId) { this.typeId = typeId; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }

}
