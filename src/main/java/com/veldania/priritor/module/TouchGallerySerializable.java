/*
 * Carries a gallery's image list and the tapped position as one serializable object; the list is
 * held by reference, and clickIndex is not checked against its size.
 */
package com.veldania.priritor.module;

/**
 * The images a gallery shows and which one was tapped.
 */
public class TouchGallerySerializable implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<String> items;
    private int clickIndex;

    public java.util.List<String> getItems() { return items; }
    public void setItems(java.util.List<String> items) { this.items = items; }
    public int getClickIndex() { return clickIndex; }
    public void setClickIndex(int clickIndex) { this.clickIndex = clickIndex; }
}
