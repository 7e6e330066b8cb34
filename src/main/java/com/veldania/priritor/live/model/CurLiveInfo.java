/*
 * Keeps the state of the one current live room in static fields, so every caller in the process
 * reads and writes the same values without holding an instance. writeCache copies the room's
 * identity into a private SharedPreferences file, and getCache reads those entries back into the
 * statics. Only liveId, hostID, hostName, hostAvator, chatRoomId and roomNum go through that file;
 * the share url, thumbnail, charm count, title and member count live only in memory and are lost
 * with the process.
 */
package com.veldania.priritor.live.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class CurLiveInfo implements Serializable {

    /**
     * Static, so there is one copy per process; Java serialization skips static fields, so a
     * serialized CurLiveInfo instance carries none of this state.
     */
    private static String hostAvator;
    private static String shareShortUrl;
    private static String liveId;
    private static String hostID;
    private static String hostName;
    private static int roomNum;
    private static String liveThumb;
    private static long charmCount;
    /**
     * Public with no accessor pair, so code reads and assigns title directly; it is also not
     * written by writeCache.
     */
    public static String title;
    private static String chatRoomId;
    private static int members;

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static String getShareShortUrl() {
        return shareShortUrl;
    }

    public static void setShareShortUrl(String shareShortUrl) {
        CurLiveInfo.shareShortUrl = shareShortUrl;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String liveId) {
        CurLiveInfo.liveId = liveId;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    /** The room number as the server sends it (digits); empty or null means none (0). */
    public static void setRoomNum(String roomNum) {
        // Trims before both the empty check and the parse, so " 42 " gives 42 and "   " gives 0;
        // text that is not a plain integer, or one outside int range, throws NumberFormatException
        // and leaves roomNum unchanged.
        setRoomNum(roomNum == null || roomNum.trim().isEmpty() ? 0 : Integer.parseInt(roomNum.trim()));
    }

    public static String getLiveThumb() {
        return liveThumb;
    }

    public static void setLiveThumb(String liveThumb) {
        CurLiveInfo.liveThumb = liveThumb;
    }

    public static long getCharmCount() {
        return charmCount;
    }

    public static void setCharmCount(long charmCount) {
        CurLiveInfo.charmCount = charmCount;
    }

    public static String getChatRoomId() {
        return chatRoomId;
    }

    public static void setChatRoomId(String chatRoomId) {
        CurLiveInfo.chatRoomId = chatRoomId;
    }

    public static int getMembers() {
        return members;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }


    /**
     * Name of the private preferences file used by both writeCache and getCache; the two must
     * agree on it for values to round-trip.
     */
    private static final String PREF_NAME = "live_cur_info";

    /** Keeps the room identity so a restarted process can still send heartbeats for it. */
    public static void writeCache(Context context) {
        // Goes through the application context, and apply() updates the in-memory preferences at
        // once while writing to disk in the background, so a getCache in the same process sees the
        // new values straight away.
        context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("liveId", liveId)
                .putString("hostID", hostID)
                .putString("hostName", hostName)
                .putString("hostAvator", hostAvator)
                .putString("chatRoomId", chatRoomId)
                .putInt("roomNum", roomNum)
                .apply();
    }

    /** Restores the room identity saved by writeCache. */
    public static void getCache(Context context) {
        // Each read passes the current static value as its default, so a key missing from the file
        // leaves that field as it is instead of clearing it.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        liveId = sp.getString("liveId", liveId);
        hostID = sp.getString("hostID", hostID);
        hostName = sp.getString("hostName", hostName);
        hostAvator = sp.getString("hostAvator", hostAvator);
        chatRoomId = sp.getString("chatRoomId", chatRoomId);
        roomNum = sp.getInt("roomNum", roomNum);
    }
}
