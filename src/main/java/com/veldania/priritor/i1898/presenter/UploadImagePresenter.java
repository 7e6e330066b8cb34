/*
 * Uploads a batch of local images one at a time and reports the collected URLs to a view.
 * doUploadImage keeps only existing files and starts the first upload. Each uploadSuccess records
 * a URL and starts the next file, and after the last file the view receives the whole list. The
 * singleton's index, file list and URL list are shared state, so setUploadImageView must come
 * before doUploadImage, and batches must not overlap.
 */
package com.veldania.priritor.i1898.presenter;

import android.content.Context;

import com.upyun.api.UploadImageTask;
import com.veldania.priritor.utils.SYUserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImagePresenter {
    private static final String TAG = "UploadImagePresenter";

    private static UploadImagePresenter sInstance;
    private Context mContext;
    private UploadImageView uploadImageView;
    private List<File> imgeList = new ArrayList<>();
    private int index = 0;
    private List<String> mUploadedImgUrls;

    private UploadImagePresenter() {
        mUploadedImgUrls = new ArrayList<>();
    }

    /**
     * Created lazily on first use; with() also replaces the stored context on this single
     * instance.
     */
    public static UploadImagePresenter getInstance() {
        if (sInstance == null) {
            sInstance = new UploadImagePresenter();
        }
        return sInstance;
    }

    public static UploadImagePresenter with(Context context) {
        return getInstance().setContext(context);
    }

    private UploadImagePresenter setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public UploadImagePresenter setUploadImageView(UploadImageView uploadImageView) {
        this.uploadImageView = uploadImageView;
        return this;
    }

    /**
     * 图片全部上传成功后回调V层
     */
    private void savePostsInfo() {
        // Passes the internal list itself, which the next doUploadImage clears.
        uploadImageView.uploadSuccess(mUploadedImgUrls);
    }

    public void doUploadImage(List<String> paths) {
        mUploadedImgUrls.clear();
        imgeList.clear();
        // Missing paths are skipped without notice. For example, three paths with one absent leave
        // two files to upload.
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                imgeList.add(file);
            }
        }
        index = 0;
        // 没有可上传的文件时直接回调空结果
        if (imgeList.isEmpty()) {
            savePostsInfo();
            return;
        }
        uploadOneFile(imgeList.get(index));
    }

    //单张图片上传方法
    private void uploadOneFile(File file) {
        UploadImageTask.executeTask(this, SYUserManager.getInstance().getUser().userId(), file);
    }

    /**
     * 上传成功回调
     *
     * @param imgUrl
     */
    public void uploadSuccess(String imgUrl) {
        // With two files, the first success sets index to 1 and uploads file two. The second sets
        // index to 2, equal to the size, so the view receives both URLs.
        index++;
        mUploadedImgUrls.add(imgUrl);
        if (index < imgeList.size()) {
            uploadOneFile(imgeList.get(index));
            return;
        }
        savePostsInfo();

    }


    /**
     * V层
     */
    public interface UploadImageView {

        void uploadSuccess(List<String> imgUrls);
        void uploadFail(String error);

    }
}
