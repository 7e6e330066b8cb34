package com.veldania.priritor.im.ac;

import com.google.gson.reflect.TypeToken;
import com.zensarix.sdk.im.db.module.MessageHistory;

/**
 * The chat with the customer service account: a one-to-one chat (target type 0) whose partner is
 * the service account.
 */
public class IMKefuChatActivity extends IMChatActivity {

    /**
     * Gson type token that keeps MessageHistory as a runtime type for deserialization.
     */
    class MessageHistoryToken extends TypeToken<MessageHistory>
    {
        MessageHistoryToken()
        {
            super();
        }
    }
}
