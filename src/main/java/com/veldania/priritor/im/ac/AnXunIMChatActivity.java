package com.veldania.priritor.im.ac;

/** The chat screen of the live rooms; it can record voice while open. */
public class AnXunIMChatActivity extends IMChatActivity {

    /** When the user last entered a live room's chat; 0 when not in one. */
    public static long lastEnterRoomTime = 0;

    private boolean recording;

    public boolean isRecording() {
        return recording;
    }

    protected void setRecording(boolean recording) {
        this.recording = recording;
    }
}
