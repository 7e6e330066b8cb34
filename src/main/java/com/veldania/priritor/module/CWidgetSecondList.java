/*
 * Pairs a circle's numeric id with its list of NavigationBar tabs. nav stays null until it is set,
 * and interestId defaults to 0.
 */
package com.veldania.priritor.module;

/**
 * The navigation tabs of a circle and the circle's id.
 */
public class CWidgetSecondList implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long interestId;
    private java.util.List<NavigationBar> nav;

    public long getInterestId() { return interestId; }
    public void setInterestId(long interestId) { this.interestId = interestId; }
    public java.util.List<NavigationBar> getNav() { return nav; }
    public void setNav(java.util.List<NavigationBar> nav) { this.nav = nav; }
}
