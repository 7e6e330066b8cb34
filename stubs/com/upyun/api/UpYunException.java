// Stand-in for the UpYun upload library (com.upyun), which cannot be had here.
package com.upyun.api;

/** An upload that did not go through. */
public class UpYunException extends Exception {
    public final int code;

    public UpYunException(int code, String message) {
        super(message);
        this.code = code;
    }
}
