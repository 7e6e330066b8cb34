package com.veldania.priritor.im.util;

import android.text.TextUtils;

import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.GroupMembers;

/** The name shown for a contact or group member: the remark name when set, else the nickname. */
public class ContactModelUtil {

    public static String getShowName(Contact contact) {
        if (contact == null) {
            return "";
        }
        if (!TextUtils.isEmpty(contact.getComment_name())) {
            return contact.getComment_name();
        }
        return contact.getNick_name() == null ? "" : contact.getNick_name();
    }

    /** Remark name, then the name in the group, then the nickname. */
    public static String getShowName(GroupMembers member) {
        if (member == null) {
            return "";
        }
        if (!TextUtils.isEmpty(member.getConmmentName())) {
            return member.getConmmentName();
        }
        if (!TextUtils.isEmpty(member.getMember_name())) {
            return member.getMember_name();
        }
        return member.getNick_name() == null ? "" : member.getNick_name();
    }
}
