/*
 * Passes local image files to UploadImagePresenter, with this object as its result view, and
 * forwards the outcome to an uploadListener. On success the listener gets the returned addresses
 * as a new ArrayList. On failure it is only told that the upload failed.
 */
package com.veldania.priritor.banhao.presenter;

import android.content.Context;

import com.veldania.priritor.i1898.presenter.UploadImagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传实名认证图片, 按传入顺序逐张上传, 全部完成后把图片地址按同样顺序交给 uploadListener.
 */
public class BanHaoUploadPresenter implements UploadImagePresenter.UploadImageView {

    private Context mContext;
    private uploadListener mListener;

    public BanHaoUploadPresenter(Context context, uploadListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void uploadImage(ArrayList<String> files) {
        UploadImagePresenter.with(mContext).setUploadImageView(this).doUploadImage(files);
    }

    @Override
    public void uploadSuccess(List<String> imgUrls) {
        if (mListener != null) {
            // Copies the list into a new ArrayList because the listener's method takes an
            // ArrayList while the callback gives a List.
            mListener.uploadSuccess(new ArrayList<String>(imgUrls));
        }
    }

    @Override
    public void uploadFail(String error) {
        // The error text is not passed on; the listener only learns that the upload failed.
        if (mListener != null) {
            mListener.uploadFail();
        }
    }

    public interface uploadListener {
        void uploadSuccess(ArrayList<String> imgs);

        void uploadFail();
    }
}
