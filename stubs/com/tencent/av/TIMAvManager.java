// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stream relay and recording of an AV room. The service cannot be reached from this build: every
 * request fails, on the main thread, with ERR_UNAVAILABLE.
 */
public class TIMAvManager {
    public static final int ERR_UNAVAILABLE = 6200;
    private static final String UNAVAILABLE_DESC = "live service is not available";

    private static TIMAvManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized TIMAvManager getInstance() {
        if (instance == null) {
            instance = new TIMAvManager();
        }
        return instance;
    }

    public class RoomInfo {
        private int roomId;
        private int relationId;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getRelationId() {
            return relationId;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }
    }

    /**
     * This stub's StreamParam holds no settings. The SDK's StreamParam carries the encoding and
     * channel options for the relay.
     */
    public class StreamParam {
    }

    public class RecordParam {
    }

    /**
     * This stub has no setters, so a LiveUrl only ever reads "" and 0, and a StreamRes list stays
     * empty. The SDK fills both from the service's answer.
     */
    public class LiveUrl {
        private String url = "";
        private int encode;

        public String getUrl() {
            return url;
        }

        public int getEncode() {
            return encode;
        }
    }

    public class StreamRes {
        private final List<LiveUrl> urls = new ArrayList<LiveUrl>();
        private long chnlId;

        public List<LiveUrl> getUrls() {
            return urls;
        }

        public long getChnlId() {
            return chnlId;
        }
    }

    public void requestMultiVideoStreamerStart(RoomInfo room, StreamParam param, TIMValueCallBack<StreamRes> callback) {
        fail(callback);
    }

    public void requestMultiVideoStreamerStop(RoomInfo room, List<Long> streamIds, TIMCallBack callback) {
        fail(callback);
    }

    public void requestMultiVideoRecorderStart(RoomInfo room, RecordParam param, TIMCallBack callback) {
        fail(callback);
    }

    public void requestMultiVideoRecorderStop(RoomInfo room, TIMValueCallBack<List<String>> callback) {
        fail(callback);
    }

    private void fail(final TIMValueCallBack<?> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(ERR_UNAVAILABLE, UNAVAILABLE_DESC);
                }
            }
        });
    }

    private void fail(final TIMCallBack callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(ERR_UNAVAILABLE, UNAVAILABLE_DESC);
                }
            }
        });
    }
}
