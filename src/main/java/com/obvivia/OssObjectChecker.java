/*
 * Holds an OSS client with a fixed bucket and object key, tests whether that object exists, and
 * deletes objects in the same bucket.
 */
package com.obvivia;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;

/**
 * 文件是否存在 / 删除.
 */
public class OssObjectChecker {
    private OSS ossClient;
    private String bucketName;
    private String objectKey;

    public OssObjectChecker(OSS ossClient, String bucketName, String objectKey) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    /**
     * 出错时按不存在处理.
     */
    public boolean exists() {
        // Client and service errors are printed and reported as false, so false cannot tell
        // absence from a failed check.
        try {
            return ossClient.doesObjectExist(bucketName, objectKey);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the key passed as the argument, not the constructor's; errors propagate, so a return
     * value is always true.
     */
    public boolean deleteObject(String objectKey) throws ClientException, ServiceException {
        ossClient.deleteObject(new DeleteObjectRequest(bucketName, objectKey));
        return true;
    }
}
