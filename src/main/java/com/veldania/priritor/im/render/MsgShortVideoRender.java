/*
 * Renders a short-video chat bubble. It reads the thumbnail URL and the duration from the
 * message's JSON text, sizes the preview, and on tap opens a player with a video path and a
 * thumbnail path. Incoming messages use the remote ossVideoUrl and ossPhotoUrl values. Outgoing
 * ones prefer the local file and fall back to the remote URL when that file no longer exists.
 * Thumbnails fetched from the network go through a shared listener that stores them in the
 * thumbnail directory. In edit mode a tap toggles the row's checkbox instead of playing.
 */
package com.veldania.priritor.im.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.AnXunIMChatActivity;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.videorecord.PlayChatVideoActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgShortVideoRender extends MsgItemRender {

	private TextView mTvTime;
	protected ImageView ivChatImage = null;
	
	/**
	 * Builds the loading listener once, so every network thumbnail load in fitDatas shares it;
	 * loads from a local file are passed no listener.
	 */
	public MsgShortVideoRender(final Context context, BaseTypeAdapter<ChatMsgEntity> baseTypeAdapter, int viewType) {
		super(context, baseTypeAdapter, viewType);
		imagerListner = new ImageLoadingListener() {
			public void onLoadingCancelled(String imageUri, View view) {
			}

			// Caches the loaded thumbnail locally if it is not stored yet
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				String picFileName = ImageUtil.getFileName(imageUri);
				// The existence check looks for the URL's file name with .jpg appended inside the
				// thumbnail directory; nothing is saved when that file is present or the directory
				// cannot be written.
				File file = new File(MsgUtils.getThumbPathFile(context), picFileName + ".jpg");
				if (!file.exists()) {
					if (file.getParentFile().canWrite()) {
						MsgUtils.saveImage(context, picFileName, bitmap);
					}
				}
			}

			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			public void onLoadingStarted(String imageUri, View view) {
			}
		};
	}
	
	@Override
	public void fitEvents() {
		super.fitEvents();
		mViewHolder.obtainView(mContentView, R.id.iv_image).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Taps are ignored while the chat screen reports it is recording; any other host
			    // context never blocks the tap.
			    if (mContext instanceof AnXunIMChatActivity && ((AnXunIMChatActivity)mContext).isRecording()) {
			        return;
			    }
			    
				if (!mChatAdapter.getIsEdit()) {
					// Both paths start empty, so a JSON error, or an outgoing message without the
					// local keys, still launches the player with empty strings.
					String netPath = "";
					String videoPath = "";
					JSONObject videoJson;
                    try {
                        videoJson = new JSONObject(mChatMsgEntity.getText());
                        // Only the remote keys are read for incoming messages; getString throws
                        // JSONException when a key is absent, and the outer catch swallows it.
                        if (mChatMsgEntity.isComMsg()) {
                            videoPath = videoJson.getString("ossVideoUrl");
                            netPath = videoJson.getString("ossPhotoUrl");
                        } else {
                            if (videoJson.has("localVideoUrl")) {
                                videoPath = videoJson.getString("localVideoUrl");
                                
                                try {
                                    File videoFile = new File(videoPath);
                                    // A recorded local path whose file is gone is replaced by the
                                    // remote URL, so the player gets a source that can still be
                                    // reached.
                                    if (!videoFile.exists()) {
                                        videoPath =  videoJson.getString("ossVideoUrl");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        
                            if (videoJson.has("localPhotoUrl")) {
                                netPath = videoJson.getString("localPhotoUrl");
                                try {
                                    File imageFile = new File(netPath);
                                    if (!imageFile.exists()) {
                                        netPath =  videoJson.getString("ossPhotoUrl");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
					
					PlayChatVideoActivity.invoke(mContext, videoPath, netPath);
				} else {
					// The checkbox, the entity's edit flag and the background drawable are flipped
					// together so they stay in step.
					if (cbCheck.isChecked()) {
						cbCheck.setChecked(false);
						mChatMsgEntity.setEdit(false);
						cbCheck.setBackgroundResource(R.drawable.im_chat_checkbox);
					} else {
						mChatMsgEntity.setEdit(true);
						cbCheck.setChecked(true);
						cbCheck.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
					}
				}
			}
		});
		
		mViewHolder.obtainView(mContentView, R.id.iv_image).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press even in edit mode, so the click toggle is
				// not also fired.
				if (!mChatAdapter.getIsEdit()) {
					showLCDialog(false, false);
				}
				return true;
			}
		});
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		
		// Only messages of type 36 are filled in; for any other type the bound views are left as
		// they were.
		if (mChatMsgEntity.getType() == 36) {
			
			this.ivChatImage = (ImageView) mViewHolder.obtainView(mContentView, R.id.iv_image);
			this.mTvTime = (TextView) mViewHolder.obtainView(mContentView, R.id.tv_time);
			JSONObject videoJson = null;
			try {
				videoJson = new JSONObject(mChatMsgEntity.getText());
				if(mChatMsgEntity.isComMsg()) {
				    // The chosen URL is stored on the entity, and the display step below falls
				    // back to it when no local thumbnail exists.
				    mChatMsgEntity.setUrl(videoJson.getString("ossPhotoUrl"));
				} else {
				    String localPhotoUrl = null;
				    if (videoJson.has("localPhotoUrl")) {
				        localPhotoUrl = videoJson.getString("localPhotoUrl");
				    }
					// The remote thumbnail is used when the local path is absent, empty, or names
					// a file that no longer exists.
					if (localPhotoUrl == null || "".equals(localPhotoUrl) || mChatMsgEntity.isComMsg()|| !new File(localPhotoUrl).exists()) {
					    mChatMsgEntity.setUrl(videoJson.getString("ossPhotoUrl"));
					} else {
					    mChatMsgEntity.setUrl(localPhotoUrl);
					}
				}
				// The duration text is shown as given; if this key or an earlier one is missing,
				// the exception skips it and the view keeps its previous text.
				String timer = videoJson.getString("time");
				this.mTvTime.setText(timer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			ViewGroup.LayoutParams lp = ivChatImage.getLayoutParams();
			// The preview box is fixed at 80 by 140 dp whatever the video's shape, converted to
			// pixels for the screen density.
			lp.width = DeviceUtil.dip2px(mContext, 80.0F);
			lp.height = DeviceUtil.dip2px(mContext, 140.0F);
			ivChatImage.setLayoutParams(lp);

			String thumbPath = null;
            if (videoJson != null && videoJson.has("localPhotoUrl")) {
                try {
                    thumbPath = videoJson.getString("localPhotoUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
			File thumbFile = null;
			if (thumbPath != null) {
			    thumbFile = new File(thumbPath);
			}
			if (thumbFile != null && thumbFile.exists()) {
				ImageLoader.getInstance().displayImage(
						"file://" + thumbFile.getAbsolutePath(), ivChatImage,
						MsgUtils.getImgOptions(mContext));
			} else {
				// Otherwise the URL set above is loaded with the listener; if parsing failed,
				// whatever URL the entity already held is used.
				if (mChatMsgEntity.getUrl() != null) {
				    ImageLoader.getInstance().displayImage(
							mChatMsgEntity.getUrl(), ivChatImage,
							MsgUtils.getImgOptions(mContext), imagerListner);
				}
			}

		}

	}
	
	@Override
	protected int getLeftLayoutId() {
		return R.layout.msg_short_video_left_view;
	}

	@Override
	protected int getRightLayoutId() {
		return R.layout.msg_short_video_right_view;
	}

    /**
     * Assigned once in the constructor and reused for every network thumbnail load from this
     * render.
     */
    private ImageLoadingListener imagerListner;
	
}
