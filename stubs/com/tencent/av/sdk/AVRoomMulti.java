// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av.sdk;

/** A multi-member AV room; there is no AV service here, so every request fails. */
public class AVRoomMulti {
    public static final int ERR_UNAVAILABLE = 1;

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifierList, AVView[] views, int count, int result);
    }

    public interface ChangeAVControlRoleCompleteCallback {
        void OnComplete(int result);
    }

    public static class ChangeAuthorityCallback {
        protected void onChangeAuthority(int result) {
        }
    }

    private final int roomId;

    public AVRoomMulti(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    /** The member with this id, or null when not in the room. */
    public AVEndpoint getEndpointById(String identifier) {
        return null;
    }

    public int requestViewList(String[] identifierList, AVView[] views, int count, RequestViewListCompleteCallback callback) {
        return ERR_UNAVAILABLE;
    }

    public boolean changeAuthority(long authBits, byte[] authBuffer, int authBufferSize, ChangeAuthorityCallback callback) {
        if (callback != null) {
            callback.onChangeAuthority(ERR_UNAVAILABLE);
        }
        return false;
    }

    public int changeAVControlRole(String role, ChangeAVControlRoleCompleteCallback callback) {
        if (callback != null) {
            callback.OnComplete(ERR_UNAVAILABLE);
        }
        return ERR_UNAVAILABLE;
    }
}
