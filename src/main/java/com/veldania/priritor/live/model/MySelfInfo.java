/*
 * Holds the signed-in user's own live profile as one process-wide object and persists part of it
 * in SharedPreferences. getInstance creates the object lazily. writeToCache saves six fields,
 * getCache loads them back over the current values, and clearCache wipes both the stored copy and
 * the in-memory copy. Only id, signId, nickname, avatar, myRoomNum and role round-trip; idStatus,
 * joinRoomWay and bLiveAnimator live only in memory and start from their defaults in a new
 * process.
 */
package com.veldania.priritor.live.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class MySelfInfo implements Serializable {

    private static MySelfInfo sInstance;

    private String avatar;
    private String id;
    private String signId;
    private int idStatus;
    private String nickname;
    private String myRoomNum;
    private boolean joinRoomWay;
    private int role;
    private boolean bLiveAnimator;

    /**
     * Synchronized so that two threads making the first call at once cannot each build an
     * instance. Every later call returns the same object.
     */
    public static synchronized MySelfInfo getInstance() {
        if (sInstance == null) {
            sInstance = new MySelfInfo();
        }
        return sInstance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(String myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public boolean isJoinRoomWay() {
        return joinRoomWay;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isbLiveAnimator() {
        return bLiveAnimator;
    }

    public void setbLiveAnimator(boolean bLiveAnimator) {
        this.bLiveAnimator = bLiveAnimator;
    }

    /**
     * The three cache methods share this one preferences file, so data saved under an older name
     * would no longer be read.
     */
    private static final String PREF_NAME = "live_myself_info";

    public void writeToCache(Context context) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getCache right after this call already sees the new values.
        context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("id", id)
                .putString("signId", signId)
                .putString("nickname", nickname)
                .putString("avatar", avatar)
                .putString("myRoomNum", myRoomNum)
                .putInt("role", role)
                .apply();
    }

    public void getCache(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys give null, and a missing role gives 0. Calling this before any write
        // therefore blanks the six fields instead of keeping their current values.
        id = sp.getString("id", null);
        signId = sp.getString("signId", null);
        nickname = sp.getString("nickname", null);
        avatar = sp.getString("avatar", null);
        myRoomNum = sp.getString("myRoomNum", null);
        role = sp.getInt("role", 0);
    }

    public void clearCache(Context context) {
        // Clears the whole file, then resets the same six fields. The three memory-only fields
        // keep their values.
        context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        id = null;
        signId = null;
        nickname = null;
        avatar = null;
        myRoomNum = null;
        role = 0;
    }
}
