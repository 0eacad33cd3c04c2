/*
 * Uploads one local file to a fixed bucket and key through the OSS client, either asynchronously
 * with a result callback or synchronously returning the file address. Both paths call objectUrl
 * only after success and give null on failure.
 */
package com.obvivia;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 单个文件上传.
 */
public class OssObjectUploader {
    private OSS ossClient;
    private String bucketName;
    private String objectKey;
    private String uploadFilePath;

    public OssObjectUploader(OSS ossClient, String bucketName, String objectKey, String uploadFilePath) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * 异步上传，结果回调 (是否成功, 文件地址).
     */
    public void upload(final UploadCallback callback) {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        // A null callback is allowed; the upload still runs and its result is dropped.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) callback.onResult(true, objectUrl());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) clientException.printStackTrace();
                if (serviceException != null) serviceException.printStackTrace();
                if (callback != null) callback.onResult(false, null);
            }
        });
    }

    /**
     * 同步上传，返回文件地址，失败为 null.
     */
    public String uploadForUrl() {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        try {
            // putObject blocks until the upload finishes or fails; errors are printed and turned
            // into null.
            ossClient.putObject(put);
            return objectUrl();
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String objectUrl() {
        // 非 OSS 域名（自建存储）时 presign 会丢掉端口，直接拼 endpoint
        if (!OssConfig.endpoint.contains("aliyuncs.com")) return OssConfig.endpoint + "/" + objectKey;
        return ossClient.presignPublicObjectURL(bucketName, objectKey);
    }
}
