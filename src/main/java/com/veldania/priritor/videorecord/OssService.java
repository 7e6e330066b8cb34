/*
 * Uploads local video, audio or image files to an OSS bucket and hands back a public URL through
 * OnUploadInterface. init builds the instance, whose constructor creates the OSS client on a
 * ThreadPoolUtil worker with STS credentials from IntentConfig. uploadFile stores the path, name
 * and type in fields, derives a dated object key and queues the put on the same pool. The outcome
 * reaches uploadSuccess or uploadError off the calling thread, so the listener must be set before
 * any upload.
 */
package com.veldania.priritor.videorecord;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.veldania.priritor.utils.ThreadPoolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OssService {
    /**
     * Stays null until the constructor's background task finishes; an upload whose task sees it
     * null reports uploadError.
     */
    public OSS mOss;
    private Context mContext;
    OSSCredentialProvider credentialProvider;

    private String mUploadPath;  //上传文件的本地地址
    private String mObjeckName;  //上传文件的名称
    private String objectNameUpdate;  //上传文件的完整OSS名称
    /**
     * One of VIDEO, AUDIO or IMAGE; picks the folder in the object key.
     */
    private int mObjectFlag;
    public final static int VIDEO = 0;
    public final static int AUDIO = 1;
    public final static int IMAGE = 2;

    private OnUploadInterface onUploadInterface;

    private OssService(final Context context) {
        mContext = context;
        credentialProvider = new OSSAuthCredentialsProvider(IntentConfig.STS_SERVER_URL);
        //该配置类如果不设置，会有默认配置，具体可看该类
        final ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setHttpDnsEnable(true);
        conf.setUserAgentMark("customUserAgent");

        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Built off the calling thread, so callers may find the field still null for a
                // while after init returns.
                mOss = new OSSClient(context, IntentConfig.OSS_ENDPOINT, credentialProvider, conf);
            }
        });
    }

    public static OssService init(Context context) {
        return new OssService(context);
    }

    public OssService setOnUploadInterface(OnUploadInterface onUploadInterface) {
        this.onUploadInterface = onUploadInterface;
        return this;
    }

    public void uploadFile(String uploadPath, String objectName, int objectFlag) {
        setNewData(uploadPath, objectName, objectFlag);
        // A null or empty name ends the call with no callback at all.
        if (mObjeckName == null || mObjeckName.equals("")) {
            return;
        }
        // The request captures the key and path as they are now, so a later uploadFile changing
        // the fields does not alter this one.
        final PutObjectRequest putObjectRequest = new PutObjectRequest(IntentConfig.BUCKET_NAME, objectNameUpdate,
                mUploadPath);

        // 通过PutObjectRequest设置使用的CRC64校验，开启后会对上传的文件进行CRC64值计算，用于校验服务端收到的文件与本地一致
        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);

        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                final long percent = 100L * currentSize / totalSize;
            }
        });

        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked on the worker, so the outcome depends on whether the client-building
                    // task has already finished.
                    if (mOss == null) {

                        onUploadInterface.uploadError();
                    } else {
                        // waitUntilFinished keeps this pool worker blocked until the put ends, so
                        // each upload holds one pool thread for its whole length.
                        mOss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                                String objectKey = request.getObjectKey();
                                // Builds an unsigned public URL for the stored key; the bucket's
                                // own host is then swapped for another host, and only that string
                                // reaches the listener.
                                String signedUrl = mOss.presignPublicObjectURL(IntentConfig.BUCKET_NAME, objectKey);
                                String newSignedUrl =  signedUrl.replace("yy-vod.oss-cn-beijing.aliyuncs.com/", "media-cdn.example/");
                                onUploadInterface.uploadSuccess(newSignedUrl);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException
                                    serviceException) {
                                onUploadInterface.uploadError();

                            }
                        }).waitUntilFinished();
                    }
                } catch (Exception e) {
                    // Exceptions raised while starting or waiting on the put are only printed.
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Order matters: mObjeckName is set before getObjectName runs, since that method reads the
     * field rather than a parameter.
     */
    private void setNewData(String uploadPath, String objeckName, int objectFlag) {
        mUploadPath = uploadPath;
        mObjeckName = objeckName;
        mObjectFlag = objectFlag;
        objectNameUpdate = getObjectName(mObjectFlag);
    }

    /**
     * Builds type/date/name keys, e.g. VIDEO with name a.mp4 gives anxun/video/yyyy-MM-dd/a.mp4
     * with today's local date; any other flag gives null.
     */
    private String getObjectName(int objectFlag) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time = System.currentTimeMillis();
        String nowTime = sdf.format(new Date(time));
        if (objectFlag == VIDEO) {
            return "anxun/video/" + nowTime + "/" + mObjeckName;
        } else if (objectFlag == AUDIO) {
            return "anxun/audio/" + nowTime + "/" + mObjeckName;
        } else if (objectFlag == IMAGE) {
            return "anxun/image/" + nowTime + "/" + mObjeckName;
        } else
            return null;
    }

    public interface OnUploadInterface {
        void uploadError();

        void uploadSuccess(String path);
    }
}
