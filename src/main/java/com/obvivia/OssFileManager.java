/*
 * Wraps one OSS client, built in the constructor from OssConfig. It uploads images under object
 * keys derived from their file names and deletes objects named by a URL. Each upload method
 * creates a per-call OssObjectUploader on the shared client. Both delete paths turn the URL into a
 * key with extractObjectKey and do nothing when that key is empty.
 */
package com.obvivia;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;

/**
 * oss 文件上传
 */

public class OssFileManager {

    private OSS ossClient;

    public OssFileManager(Context context) {
        // 明文设置

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OssConfig.accessKeyId, OssConfig.accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        conf.setIpWithHeader(java.net.URI.create(OssConfig.endpoint).getAuthority()); // endpoint 为 IP 时作 Host 头
        OSSLog.enableLog(); // 开启sdk日志
        ossClient = new OSSClient(context, OssConfig.endpoint, credentialProvider, conf);

    }
    public void uploadImageAsync(final String uploadFilePath, final UploadCallback callback){
        if(TextUtils.isEmpty(uploadFilePath)) return;
        // Takes the text after the last slash as the file name. A path with no slash is used
        // whole, because lastIndexOf returns -1 and the substring starts at 0.
        String fileName = uploadFilePath.substring(uploadFilePath.lastIndexOf("/") + 1);
        String objectKey = "android_img" + fileName;
        new OssObjectUploader(ossClient, OssConfig.bucketName, objectKey, uploadFilePath).upload(callback);
    }

    public String uploadCosmeticImage(String uploadFilePath, String categoryToken){
        if(TextUtils.isEmpty(uploadFilePath)) return null;
        String fileName = uploadFilePath.substring(uploadFilePath.lastIndexOf("/") + 1);
        // For example, a categoryToken of lip with /sdcard/a.jpg gives
        // android_img/cosmetics/lip/a.jpg.
        String objectKey = "android_img/cosmetics/"+categoryToken+"/" + fileName;
        return new OssObjectUploader(ossClient, OssConfig.bucketName, objectKey, uploadFilePath).uploadForUrl();
    }

    public String uploadImageUrl(String uploadFilePath){
        if(TextUtils.isEmpty(uploadFilePath)) return null;
        String fileName = uploadFilePath.substring(uploadFilePath.lastIndexOf("/") + 1);
        String objectKey = "android_img/cosmetics/img/" + fileName;
        return new OssObjectUploader(ossClient, OssConfig.bucketName, objectKey, uploadFilePath).uploadForUrl();
    }

    /**
     * Returns false for a URL that yields no key, for an object that does not exist, or for a
     * delete that throws. Only a successful deleteObject result can make it true.
     */
    public boolean deleteImage(final String url){
        String objectKey = extractObjectKey(url);
        if(objectKey.isEmpty()) return false;
        boolean result = false;
        OssObjectChecker checker = new OssObjectChecker(ossClient, OssConfig.bucketName, objectKey);
        if(checker.exists()){
            try {
                result = checker.deleteObject(objectKey);
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void deleteImageAsync(final String url, OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> deleteObjectResultOSSCompletedCallback){
        String objectKey = extractObjectKey(url);
        if(objectKey.isEmpty()) return;
        DeleteObjectRequest delete = new DeleteObjectRequest(OssConfig.bucketName, objectKey);
        OSSAsyncTask task = ossClient.asyncDeleteObject(delete, deleteObjectResultOSSCompletedCallback);
        // Blocks the calling thread until the delete task finishes, so the method returns only
        // after the SDK has handled the request.
        task.waitUntilFinished();
    }

    public String extractObjectKey(final String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        if(!url.contains(".com")){
            return "";
        }
        // Skips the last .com and the one character after it. For a URL whose host ends in .com
        // followed by /android_img/a.jpg, this yields android_img/a.jpg. A .com appearing later in
        // the path would be used instead.
        return url.substring(url.lastIndexOf(".com") + ".com".length() + 1);
    }
}
