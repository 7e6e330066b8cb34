// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A message: a list of elements, its conversation and sender. Messages made here are the user's own. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    TIMConversation conversation;
    private String sender = "";
    private TIMUserProfile senderProfile;
    private String customStr = "";
    private boolean self = true;

    /** Adds an element; 0 on success. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    public boolean isSelf() {
        return self;
    }
}
