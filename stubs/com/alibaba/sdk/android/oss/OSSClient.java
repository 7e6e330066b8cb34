// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which cannot be had here.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/** Object storage client. The storage service cannot be reached from this build: every upload fails. */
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
        if (callback != null) {
            callback.onFailure(request, new ClientException("object storage is not available"), null);
        }
        return new OSSAsyncTask<PutObjectResult>(null);
    }

    /** scheme://bucket.host/key, from the endpoint this client was made with. */
    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        String scheme = "http";
        String host = endpoint == null ? "" : endpoint;
        int i = host.indexOf("://");
        if (i >= 0) {
            scheme = host.substring(0, i);
            host = host.substring(i + 3);
        }
        return scheme + "://" + bucketName + "." + host + "/" + objectKey;
    }
}
