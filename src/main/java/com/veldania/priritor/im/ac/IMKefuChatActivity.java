package com.veldania.priritor.im.ac;

/**
 * The chat with the customer service account: a one-to-one chat (target type 0) whose partner is
 * the service account.
 */
public class IMKefuChatActivity extends IMChatActivity {
}
