package com.veldania.priritor.live.avcontrollers;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.priritor.live.LiveInit;

import java.util.ArrayList;

/**
 * Holds the AV engine of the live module: its account configuration, its context (started after
 * login, stopped at logout), the remote members whose video is shown and the local video's
 * rotation and mirroring.
 */
public class QavsdkControl {
    private static QavsdkControl instance;

    private int sdkAppId;
    private String accountType;
    private String identifier;
    private AVContext avContext;
    private final ArrayList<String> remoteVideoIds = new ArrayList<>();
    private int rotation;
    private boolean mirror;

    public static synchronized QavsdkControl getInstance() {
        if (instance == null) {
            instance = new QavsdkControl();
        }
        return instance;
    }

    public void setAvConfig(int sdkAppId, String accountType, String identifier) {
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.identifier = identifier;
    }

    /** Creates the AV context for the configured account; does nothing when it already runs. */
    public void startContext() {
        if (avContext == null) {
            avContext = AVContext.createInstance(LiveInit.getCtx());
        }
    }

    public void stopContext() {
        avContext = null;
        remoteVideoIds.clear();
    }

    public AVContext getAVContext() {
        return avContext;
    }

    public AVRoomMulti getRoom() {
        return avContext == null ? null : avContext.getRoom();
    }

    /** Ids of the remote members whose video is shown. */
    public ArrayList<String> getRemoteVideoIds() {
        return remoteVideoIds;
    }

    /** Stops showing the member's video. */
    public void closeMemberView(String identifier) {
        remoteVideoIds.remove(identifier);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
