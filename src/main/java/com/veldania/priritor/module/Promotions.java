package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * One drink promotion: product picture and name, start and end as epoch seconds.
 */
public class Promotions implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productImage;
    private String shortName;
    private String startDate;
    private String endedDate;

    public String getProductImage() { return productImage; }
    public String getShortName() { return shortName; }
    public String getStartDate() { return startDate; }
    public String getEndedDate() { return endedDate; }
}
