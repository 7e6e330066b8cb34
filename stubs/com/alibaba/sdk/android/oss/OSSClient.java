// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which cannot be had here.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Object storage client. The store is the server stand-in ({@link localserver.UploadService}):
 * an object is kept and served at the server's address plus bucket/key. Requests finish before
 * they are returned, the callback on the calling thread.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        String address = localserver.UploadService.put(new java.io.File(request.getUploadFilePath()),
                presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
        PutObjectResult result = address == null ? null : new PutObjectResult();
        if (callback != null && result != null) {
            callback.onSuccess(request, result);
        } else if (callback != null) {
            callback.onFailure(request, new ClientException("upload failed"), null);
        }
        return new OSSAsyncTask<PutObjectResult>(result);
    }

    /** Where the store serves bucket/key. */
    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return localserver.UploadService.addressOf(bucketName + "/" + objectKey);
    }
}
