/*
 * Serializable row model for one chat message: its ids, sender display data, text or media url,
 * timers and flags, plus an optional ServiceMessage card. chatId and status are public fields.
 * status is also reached through getIsRead and setIsRead, so both paths touch the same value.
 * Every other value is private behind a plain getter and setter.
 */
package com.veldania.priritor.module;

/**
 * One message of a chat as the chat list shows it. retry is the message's local id, status its send/read state.
 */
public class ChatMsgEntity implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** The chat (user or group) the message belongs to. */
    public long chatId;
    /** Send/read state of the message; setIsRead/getIsRead set and read it. */
    public int status;
    private long id;
    /**
     * id and mid are set and read separately, and nothing here links the two.
     */
    private long mid;
    private long retry;
    private int type;
    private int chatType;
    private boolean comMsg;
    private String text;
    private String url;
    private String nickname;
    private String iconUrl;
    private long timerLength;
    private int isReceiveDetailOpen;
    private boolean whisperDelete;
    private long whisperTimestamp;
    /**
     * Defaults to false, and only setEdit changes it.
     */
    private boolean edit;
    /**
     * Stays null until setServiceMessage is called, so readers check it before reading the card.
     */
    private ServiceMessage serviceMessage;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMid() { return mid; }
    public void setMid(long mid) { this.mid = mid; }
    public long getRetry() { return retry; }
    public void setRetry(long retry) { this.retry = retry; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getChatType() { return chatType; }
    public void setChatType(int chatType) { this.chatType = chatType; }
    public boolean isComMsg() { return comMsg; }
    public void setComMsg(boolean comMsg) { this.comMsg = comMsg; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public long getTimerLength() { return timerLength; }
    public void setTimerLength(long timerLength) { this.timerLength = timerLength; }
    public int getIsReceiveDetailOpen() { return isReceiveDetailOpen; }
    public void setIsReceiveDetailOpen(int isReceiveDetailOpen) { this.isReceiveDetailOpen = isReceiveDetailOpen; }
    public boolean isWhisperDelete() { return whisperDelete; }
    public void setWhisperDelete(boolean whisperDelete) { this.whisperDelete = whisperDelete; }
    public long getWhisperTimestamp() { return whisperTimestamp; }
    public void setWhisperTimestamp(long whisperTimestamp) { this.whisperTimestamp = whisperTimestamp; }
    /**
     * setIsRead writes the same int that the public status field holds, so either path replaces
     * what the other stored.
     */
    public int getIsRead() { return status; }
    public void setIsRead(int isRead) { this.status = isRead; }
    public boolean isEdit() { return edit; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public ServiceMessage getServiceMessage() { return serviceMessage; }
    public void setServiceMessage(ServiceMessage serviceMessage) { this.serviceMessage = serviceMessage; }
    /**
     * The card of a service message: its title and where it leads (intent_data, JSON).
     */
    public static class ServiceMessage implements java.io.Serializable {

        /**
         * ServiceMessage keeps its own version id because it is serialized inside the message.
         */
        private static final long serialVersionUID = 1L;

        private String title;
        /**
         * Kept as raw text and parsed nowhere here, so callers decode the JSON themselves.
         */
        private String intent_data;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getIntent_data() { return intent_data; }
        public void setIntent_data(String intent_data) { this.intent_data = intent_data; }
    }

}
