package com.veldania.priritor.im.ac;

import com.google.gson.reflect.TypeToken;
import com.zensarix.sdk.im.db.module.MessageHistory;

/**
 * Gson type token that keeps MessageHistory as a runtime type for deserialization.
 */
class IMKefuChatActivity$32 extends TypeToken<MessageHistory>
{
    IMKefuChatActivity$32(final IMKefuChatActivity activity)
    {
        super();
    }
}
