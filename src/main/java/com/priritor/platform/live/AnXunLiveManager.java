package com.priritor.platform.live;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Client side of {@link AnXunLiveService}: binds the service once and forwards the live commands
 * (start/stop the live, local preview, member list) to its binder. Until {@link #init(Context)}
 * ran there is no manager, and {@link #getAnXunLiveManager()} answers null.
 */
public class AnXunLiveManager {

    /** While set, the floating live window may not be switched to full size. */
    public static boolean START_SEND_MESSAGE_ACTIION = false;

    private static AnXunLiveManager sManager;

    private AnXunLiveService.AnXunLiveBinder mBinder;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (AnXunLiveService.AnXunLiveBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    private AnXunLiveManager() {
    }

    /** Creates the manager and binds the live service; later calls return the same manager. */
    public static synchronized AnXunLiveManager init(Context context) {
        if (sManager == null) {
            sManager = new AnXunLiveManager();
            Context app = context.getApplicationContext();
            app.bindService(new Intent(app, AnXunLiveService.class), sManager.mConnection, Context.BIND_AUTO_CREATE);
        }
        return sManager;
    }

    public static AnXunLiveManager getAnXunLiveManager() {
        return sManager;
    }

    /** True while a live runs. */
    public static boolean isLiving() {
        return sManager != null && sManager.hasLiveing();
    }

    /** Starts the local push again while a live runs (used when the floating window must stay). */
    public static void reStartLivePush() {
        if (sManager == null || sManager.mBinder == null || !sManager.mBinder.isHasLiveing()) {
            return;
        }
        sManager.mBinder.startLocalPreview();
    }

    public boolean hasLiveing() {
        return mBinder != null && mBinder.isHasLiveing();
    }

    public boolean startLive(long roomId) {
        return mBinder != null && mBinder.startLive(roomId);
    }

    public void stopLive() {
        if (mBinder != null) {
            mBinder.stopLive();
        }
    }

    public void startLocalPreview() {
        if (mBinder != null) {
            mBinder.startLocalPreview();
        }
    }

    public void stopLocalPreview() {
        if (mBinder != null) {
            mBinder.stopLocalPreview();
        }
    }

    public void closeLiveList() {
        if (mBinder != null) {
            mBinder.closeLiveList();
        }
    }
}
