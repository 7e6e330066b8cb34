package com.priritor.special.interfaceviews;

/**
 * Page that publishes a post and waits for the upload result.
 */
public interface YunTongPublishView {

    void uploadPostFail(String message);

    void uploadPostSuccess();
}
