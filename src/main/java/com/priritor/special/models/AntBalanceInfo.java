/*
 * Serializable holder for a single balance value, kept as the string received and not parsed into
 * a number.
 */
package com.priritor.special.models;

import java.io.Serializable;

public class AntBalanceInfo implements Serializable {
    private String lot_balance;

    public String getLot_balance() {
        return lot_balance;
    }

    public void setLot_balance(String lot_balance) {
        this.lot_balance = lot_balance;
    }
}
