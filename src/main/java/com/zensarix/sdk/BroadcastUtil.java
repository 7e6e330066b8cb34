/*
 * Holds the action strings the IM code uses for broadcasts and receivers. Each value is PREFIX
 * followed by the constant's own name.
 */
package com.zensarix.sdk;

/** Intent actions the IM service broadcasts to the screens. */
public class BroadcastUtil {
    /**
     * The shared prefix keeps these actions apart from other apps' actions; e.g. ACTION_MSG is
     * "com.zensarix.sdk.im.ACTION_MSG".
     */
    private static final String PREFIX = "com.zensarix.sdk.im.";

    public static final String ACTION_MSG = PREFIX + "ACTION_MSG";
    public static final String ACTION_MSG_ADD = PREFIX + "ACTION_MSG_ADD";
    public static final String ACTION_MSG_SEND_SUCCESS = PREFIX + "ACTION_MSG_SEND_SUCCESS";
    public static final String ACTION_CONTACT_AND_MSG = PREFIX + "ACTION_CONTACT_AND_MSG";
    /**
     * The value repeats the constant name letter for letter, so senders and receivers should both
     * use this constant rather than type the string.
     */
    public static final String ACTION_CLRAR_MESSAGE_BUBBLE = PREFIX + "ACTION_CLRAR_MESSAGE_BUBBLE";
    public static final String ACTION_GROUP_INFO = PREFIX + "ACTION_GROUP_INFO";
    public static final String ACTION_GROUP_CREATE_SUCCESS = PREFIX + "ACTION_GROUP_CREATE_SUCCESS";
    public static final String ACTION_GROUP_CREATE_FAIL = PREFIX + "ACTION_GROUP_CREATE_FAIL";
    public static final String ACTION_ADD_GROUP = PREFIX + "ACTION_ADD_GROUP";
    public static final String ACTION_SUCCESS_DIALOG = PREFIX + "ACTION_SUCCESS_DIALOG";
}
