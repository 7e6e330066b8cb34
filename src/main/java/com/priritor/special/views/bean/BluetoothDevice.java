/*
 * Serializable pair of a printer's name and address, both set in the constructor and changeable
 * through setters. It is a plain data holder, separate from the platform's bluetooth device class.
 */
package com.priritor.special.views.bean;

import java.io.Serializable;

/**
 * A paired bluetooth printer.
 */
public class BluetoothDevice implements Serializable {
    private String printerName;
    private String printerAddress;
    public BluetoothDevice(String printerName, String printerAddress) {
        this.printerName = printerName;
        this.printerAddress = printerAddress;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterAddress() {
        return printerAddress;
    }

    public void setPrinterAddress(String printerAddress) {
        this.printerAddress = printerAddress;
    }
}
