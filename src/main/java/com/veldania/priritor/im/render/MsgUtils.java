package com.veldania.priritor.im.render;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldania.priritor.module.ChatMsgEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Row types of the chat list and the thumbnail cache of chat pictures.
 * A row type is the message kind times two, plus one for messages we sent: even types are
 * received messages (bubble on the left), odd types sent ones (bubble on the right).
 */
public class MsgUtils {

    /** Message type (ChatMsgEntity.getType()) of a short video. */
    public static final int MSG_TYPE_SHORT_VIDEO = 36;
    /** Message type of a burn-after-reading picture. */
    public static final int MSG_TYPE_WHISPER_IMAGE = 37;
    /** Message type of a red packet sent in the app. */
    public static final int MSG_TYPE_NATIVE_RED_PACKET = 38;
    /** Message type of a service notice about a bank withdrawal. */
    public static final int MSG_TYPE_SERVICE_BANK = 39;

    private static final int KIND_TEXT = 0;
    private static final int KIND_SHORT_VIDEO = 1;
    private static final int KIND_WHISPER_IMAGE = 2;
    private static final int KIND_NATIVE_RED_PACKET = 3;
    private static final int KIND_SERVICE_BANK = 4;
    private static final int KIND_COUNT = 5;

    private static final String THUMB_DIR = "im_thumb";

    private static DisplayImageOptions sImgOptions;

    public static int getItemViewType(ChatMsgEntity entity) {
        int kind;
        switch (entity.getType()) {
            case MSG_TYPE_SHORT_VIDEO:
                kind = KIND_SHORT_VIDEO;
                break;
            case MSG_TYPE_WHISPER_IMAGE:
                kind = KIND_WHISPER_IMAGE;
                break;
            case MSG_TYPE_NATIVE_RED_PACKET:
                kind = KIND_NATIVE_RED_PACKET;
                break;
            case MSG_TYPE_SERVICE_BANK:
                kind = KIND_SERVICE_BANK;
                break;
            default:
                kind = KIND_TEXT;
                break;
        }
        return kind * 2 + (entity.isComMsg() ? 0 : 1);
    }

    public static int getItemTypeCount() {
        return KIND_COUNT * 2;
    }

    /** Whether the row type is of a received message. */
    public static boolean isLeftType(int viewType) {
        return viewType % 2 == 0;
    }

    public static ItemTypeRender getItemTypeRender(Context context, int viewType,
                                                   BaseTypeAdapter<ChatMsgEntity> adapter) {
        switch (viewType / 2) {
            case KIND_SHORT_VIDEO:
                return new MsgShortVideoRender(context, adapter, viewType);
            case KIND_WHISPER_IMAGE:
                return new MsgWhisperImageRender(context, adapter, viewType);
            case KIND_NATIVE_RED_PACKET:
                return new MsgNativeRedPacketRender(context, adapter, viewType);
            case KIND_SERVICE_BANK:
                return new MsgSerMsgBankRender(context, adapter, viewType);
            default:
                return new MsgTextRender(context, adapter, viewType);
        }
    }

    /** The folder of cached chat thumbnails, created when missing. */
    public static File getThumbPathFile(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, THUMB_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Stores the bitmap as fileName.jpg in the thumbnail folder. */
    public static void saveImage(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(getThumbPathFile(context), fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Options of chat pictures: cached in memory and on disk. */
    public static synchronized DisplayImageOptions getImgOptions(Context context) {
        if (sImgOptions == null) {
            sImgOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return sImgOptions;
    }
}
