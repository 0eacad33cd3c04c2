/*
 * Uploads one local file to an OSS bucket as a multipart upload, in three blocking steps. It
 * initiates to get an upload id, sends the file in sequential 128 KB parts numbered from 1, then
 * completes with the collected part numbers and ETags. Client, bucket, key and path are fixed at
 * construction, so each instance targets one object. Any client, service or I/O failure propagates
 * out of upload.
 */
package com.obvivia;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分片上传
 */

public class MultipartUploader {
    private OSS ossClient;
    private String bucketName;
    private String objectKey;
    private String uploadFilePath;

    public MultipartUploader(OSS ossClient, String bucketName, String objectKey, String uploadFilePath){
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public void upload() throws ClientException, ServiceException, IOException {
        // 创建InitiateMultipartUploadRequest对象。
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(bucketName, objectKey);

        // 初始化分片。
        InitiateMultipartUploadResult result = ossClient.initMultipartUpload(request);
        // 返回uploadId，它是分片上传事件的唯一标识。
        String uploadId = result.getUploadId();

        // 上传文件。
        // partETags是PartETag的集合。PartETag由分片的ETag和分片号组成。
        List<PartETag> partETags =  new ArrayList<PartETag>();
        // 分片号从1开始。
        int partNumber = 1;
        File file = new File(uploadFilePath);
        long fileLength = file.length();
        // A missing file makes FileInputStream throw FileNotFoundException. An empty file skips
        // the loop and completes with an empty part list.
        FileInputStream fileInputStream = new FileInputStream(file);
        // 每个分片最大128KB。
        int partSize = 128 * 1024;
        long proceed = 0;
        while (proceed < fileLength) {
            // The last part takes the remainder: a 300 KB file sends 128, 128 and 44 KB as parts 1
            // to 3. The min also keeps the int cast in range.
            int size = (int)Math.min(partSize, fileLength - proceed);
            byte[] buffer = IOUtils.readStreamAsBytesArray(fileInputStream, size);
            UploadPartRequest uploadPartRequest = new UploadPartRequest(bucketName, objectKey, uploadId, partNumber);
            uploadPartRequest.setPartContent(buffer);
            UploadPartResult uploadPartResult = ossClient.uploadPart(uploadPartRequest);
            // Completion needs each part number paired with the ETag the service returned for that
            // part.
            partETags.add(new PartETag(partNumber, uploadPartResult.getETag()));
            proceed += size;
            partNumber++;
        }

        // 合并所有分片。
        CompleteMultipartUploadRequest completeMultipartUploadRequest =
                new CompleteMultipartUploadRequest(bucketName, objectKey, uploadId, partETags);
        CompleteMultipartUploadResult completeMultipartUploadResult =
                ossClient.completeMultipartUpload(completeMultipartUploadRequest);
        Log.d("multipartUpload", "multipart upload success! Location: " + completeMultipartUploadResult.getLocation());
    }
}
