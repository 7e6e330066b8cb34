// Stand-in for android-query (com.androidquery), in the project-modified form its callers use, which no registry here serves.
package com.androidquery.callback;

/** The outcome of an ajax request: HTTP code and message. */
public class AjaxStatus {
    private int code = 200;
    private String message = "OK";

    public AjaxStatus() {
    }

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
