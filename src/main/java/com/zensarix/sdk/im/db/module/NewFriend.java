package com.zensarix.sdk.im.db.module;

/** A user met through a request (friend or group) who is not yet a contact. */
public class NewFriend extends Contact {
}
