// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av.sdk;

/** A member of an AV room. */
public class AVEndpoint {
    private final String id;

    public AVEndpoint(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
