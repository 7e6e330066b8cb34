/*
 * Serializable result of comparing phone contacts with the server: the list of Contact entries,
 * and a map from each index letter to the first list position holding that letter.
 */
package com.veldania.priritor.module;

/**
 * Phone contacts compared with the server, with the first position of each index letter.
 */
public class MobiContactEntity implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<com.zensarix.sdk.im.db.module.Contact> contasts;
    /**
     * The positions in this map point into contasts, so reordering or filtering that list means
     * rebuilding the map.
     */
    private java.util.Map<String, Integer> alphaIndex;

    public java.util.List<com.zensarix.sdk.im.db.module.Contact> getContasts() { return contasts; }
    public void setContasts(java.util.List<com.zensarix.sdk.im.db.module.Contact> contasts) { this.contasts = contasts; }
    public java.util.Map<String, Integer> getAlphaIndex() { return alphaIndex; }
    public void setAlphaIndex(java.util.Map<String, Integer> alphaIndex) { this.alphaIndex = alphaIndex; }
}
