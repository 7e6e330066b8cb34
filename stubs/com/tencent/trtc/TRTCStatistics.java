// Stand-in for the Tencent TRTC real-time video SDK (com.tencent.trtc), which cannot be had here.
package com.tencent.trtc;

import java.util.ArrayList;

/** Traffic figures of a room. */
public class TRTCStatistics {
    public long sendBytes;
    public long receiveBytes;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<TRTCLocalStatistics>();

    public static class TRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
    }
}
