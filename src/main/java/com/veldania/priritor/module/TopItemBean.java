package com.veldania.priritor.module;

/**
 * The head row of a list: its buttons (label and count) and, in invoke, the srp they open.
 */
public class TopItemBean extends com.veldania.priritor.module.listmodule.BaseListData {

    private java.util.ArrayList<ButtomList> buttonList;

    public java.util.ArrayList<ButtomList> getButtonList() { return buttonList; }
    public void setButtonList(java.util.ArrayList<ButtomList> buttonList) { this.buttonList = buttonList; }
    /**
     * One button: its label and count.
     */
    public static class ButtomList implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String label;
        private int count;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
    }

}
