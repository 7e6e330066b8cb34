/*
 * Full-screen player for a chat video, given a video path and an optional cover path as intent
 * extras. onCreate binds the views, stretches the VideoView to the display, shows the cover image
 * and starts playback at once. The cover and loading layers hide when the first frame renders, and
 * the cover returns with a start button on completion or error; tapping the button replays from
 * the start. The controller is replaced at these points to switch it between shown and hidden.
 */
package com.veldania.priritor.videorecord;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.render.MsgUtils;

import java.io.File;

public class PlayChatVideoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView completeBack, completeOk;

    public static final String VIDEO_PATH = "video_path";
    public static final String COVER_PATH = "cover_path";
    private String mVideoPath;
    private String mCoverPath;
    private VideoView vv_record;
    private MediaController mediaController;
    private ImageView chatVideoBack;
    private FrameLayout flCover, flLoading;
    private ImageView ivCover, ivStartButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_chat_video);
        // getExtras() is expected to be non-null, which holds when the activity is opened through
        // invoke.
        mVideoPath = getIntent().getExtras().getString(VIDEO_PATH);
        mCoverPath = getIntent().getExtras().getString(COVER_PATH);
        // initView must run first, since every later step uses the views it looks up.
        initView();
        initData();
        initListener();
        setCover();
        playVideo(mVideoPath);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as an application or
     * service.
     */
    public static void invoke(Context context, String videoPath, String coverPath) {
        Intent intent = new Intent();
        intent.setClass(context, PlayChatVideoActivity.class);
        intent.putExtra(VIDEO_PATH,videoPath);
        intent.putExtra(COVER_PATH,coverPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setCover() {
        if (!TextUtils.isEmpty(mCoverPath)) {
            File file;
            // Any path containing http is loaded as a remote URL; everything else is treated as a
            // local file.
            if (mCoverPath.contains("http")) {
                ImageLoader.getInstance().displayImage(mCoverPath, ivCover,
                        MsgUtils.getImgOptions(mContext),
                        null);
            } else {
                file = new File(mCoverPath);
                if (file != null && file.exists()) {
                    ImageLoader.getInstance().displayImage(
                            "file://" + file.getAbsolutePath(), ivCover, MsgUtils.getImgOptions(mContext));
                }
            }


        }
    }

    private void initView() {
        vv_record = (VideoView) findViewById(R.id.video_view);
        completeBack = (ImageView) findViewById(R.id.recordvideo_complete_back);
        completeOk = (ImageView) findViewById(R.id.recordvideo_complete_ok);
        chatVideoBack = (ImageView) findViewById(R.id.iv_chat_play_video_back);

        flCover = (FrameLayout) findViewById(R.id.fl_cover);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        flLoading = (FrameLayout) findViewById(R.id.fl_loading);
        ivStartButton = (ImageView) findViewById(R.id.iv_start_btn);
        // Only the start button gets its listener here; the other buttons are wired in
        // initListener.
        ivStartButton.setOnClickListener(this);
    }

    private void initData() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The cast holds only while the VideoView's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vv_record.getLayoutParams();
        params.width = width;
        params.height = height;
        vv_record.setLayoutParams(params);
    }

    private void initListener() {
        completeBack.setOnClickListener(this);
        completeOk.setOnClickListener(this);
        chatVideoBack.setOnClickListener(this);
    }

    private void playVideo(String videoPath) {
        mediaController = new MediaController(this);
        // Uri.parse is given either a URL or a plain path; playback starts here, before the
        // listeners below are attached.
        vv_record.setVideoURI(Uri.parse(videoPath));
        vv_record.setMediaController(mediaController);   //设置视频控制器
        mediaController.setMediaPlayer(vv_record); //让视频控制器关联到视频播放器
        mediaController.setVisibility(View.VISIBLE);  // 设置视频控制器是否显示
        vv_record.requestFocus();
        vv_record.start();
        //准备完成回调
        vv_record.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // The info listener is set on the prepared player, since rendering-start events
                // come from the MediaPlayer itself.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { //视频开始渲染
                            // Hiding the overlays only at the first rendered frame keeps the cover
                            // up while the video buffers.
                            flCover.setVisibility(View.GONE);
                            flLoading.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            }
        });

        vv_record.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the cover and start button return, and a new hidden controller
                // replaces the visible one so no controller shows over the cover.
                flCover.setVisibility(View.VISIBLE);
                ivStartButton.setVisibility(View.VISIBLE);
                MediaController controller = new MediaController(PlayChatVideoActivity.this);
                controller.setVisibility(View.INVISIBLE);
                vv_record.setMediaController(controller);
            }
        });
        vv_record.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                flCover.setVisibility(View.VISIBLE);
                ivStartButton.setVisibility(View.VISIBLE);
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recordvideo_complete_back:
            case R.id.recordvideo_complete_ok:
                // The two complete buttons fall through and do nothing.
                break;
            case R.id.iv_start_btn:
                // Replays from position 0 with a fresh visible controller, undoing the hidden one
                // set on completion.
                MediaController controller = new MediaController(PlayChatVideoActivity.this);
                controller.setVisibility(View.VISIBLE);
                vv_record.setMediaController(controller);
                vv_record.seekTo(0);
                vv_record.start();
                flCover.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_play_video_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
