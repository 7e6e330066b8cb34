/*
 * A VolleyError that can carry a response Head, taking its message from head.getMessage(); getHead
 * returns null unless the Head constructor was used.
 */
package com.veldania.juli.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldania.juli.bean.Head;

public class CommmonException extends VolleyError {
    private Head head;

    public CommmonException(String msg){
        super(msg);
    }

    public CommmonException(Head head) {
        super(head.getMessage());
        this.head = head;
    }

    public CommmonException(NetworkResponse response){
        super(response);
    }

    public Head getHead() {
        return head;
    }
}
