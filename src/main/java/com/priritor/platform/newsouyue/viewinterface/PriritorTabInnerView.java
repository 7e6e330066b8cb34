package com.priritor.platform.newsouyue.viewinterface;

/**
 * View contract with a single setter, setEnterButtonAphla, that takes a float.
 */
public interface PriritorTabInnerView {

    public void setEnterButtonAphla(float f);
}
