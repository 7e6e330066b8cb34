package com.veldania.priritor.im.render;

/**
 * What the chat screen tells the rows of its list about the chat they are in.
 */
public interface MessageManager {

    /** Name of the friend of a one-to-one chat. */
    String getFriendName();
}
