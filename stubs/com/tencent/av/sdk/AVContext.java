// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av.sdk;

import android.content.Context;

/** The AV engine's context: camera, microphone and room. */
public class AVContext {
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVRoomMulti room = new AVRoomMulti(0);

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVRoomMulti getRoom() {
        return room;
    }
}
