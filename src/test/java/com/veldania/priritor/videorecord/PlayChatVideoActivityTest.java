/*
 * Opens PlayChatVideoActivity through its static invoke, the way the chat does. It then drives the
 * shadow VideoView through completion, stop and replay, checking the activity's views after each
 * step. The cover and start button appear when the video ends and vanish on replay, and the back
 * view finishes the activity.
 */
package com.veldania.priritor.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** The player of a chat's short video, opened the way the chat's video message opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayChatVideoActivityTest {

    @Test
    public void playsTheMessagesVideoShowsTheCoverAtTheEndAndReplaysOnStart() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PlayChatVideoActivity.invoke(chat, "/sdcard/chat/clip-5.mp4", "http://127.0.0.1/cover/clip-5.jpg");
        // invoke only starts the activity from the chat, so the intent is taken from the chat's
        // shadow and the player is built from it.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        PlayChatVideoActivity player = Robolectric.buildActivity(PlayChatVideoActivity.class, intent).setup().get();

        VideoView video = player.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        // The local path is set as the video's URI unchanged.
        assertEquals("/sdcard/chat/clip-5.mp4", shadow.getVideoURIString());
        // Setup alone starts playback.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Fires the completion listener the activity registered, as the end of the video would.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.fl_cover).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_start_btn).getVisibility());

        // Stopping first puts the shadow in STOP, so START after the click shows a real restart.
        video.stopPlayback();
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        // Runs pending layout so that the start button has its on-screen bounds.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.onScreen(player.findViewById(R.id.iv_start_btn)));
        player.findViewById(R.id.iv_start_btn).performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.fl_cover).getVisibility());

        assertTrue(ProgramHarness.onScreen(player.findViewById(R.id.iv_chat_play_video_back)));
        // The back view finishes the player.
        player.findViewById(R.id.iv_chat_play_video_back).performClick();
        assertTrue(player.isFinishing());
    }
}
