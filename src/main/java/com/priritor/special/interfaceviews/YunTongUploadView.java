package com.priritor.special.interfaceviews;

/**
 * Page that uploads a bar code and then learns which kind of code it was.
 */
public interface YunTongUploadView {

    void uploadPostFail(String message);

    void uploadPostSuccess();

    void getUploadTypeSuccess(int type);

    void getUploadTypeFail(String message);
}
