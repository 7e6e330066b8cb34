// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av.sdk;

/** Microphone control; there is no audio engine here: the mic turns on and off, sending nowhere. */
public class AVAudioCtrl {
    public boolean enableMic(boolean enable) {
        return true;
    }
}
