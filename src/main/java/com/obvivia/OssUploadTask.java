/*
 * Uploads each given local path on a background thread through OssFileManager, keeping only the
 * non-null addresses, in path order. On the main thread an empty result dismisses the shared
 * loading dialog and shows a toast. Otherwise the list goes to whichever listener the constructor
 * received.
 */
package com.obvivia;

import android.os.AsyncTask;

import com.app.MyApplication;
import com.loading.LoadingHelper;
import com.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台依次上传本地图片，把上传成功的地址交给监听；全部失败时只提示.
 */
public class OssUploadTask extends AsyncTask<String, Void, List<String>> {

    public interface Callback {
        void onUploaded(List<String> urls);
    }

    public interface UploadCallback {
        void onUploaded(List<String> urls);
    }

    public interface OnUploadListener {
        void onUploadSuccess(List<String> urls);
    }

    /**
     * Only the one matching the constructor used is set; the others stay null and are skipped.
     */
    private Callback callback;
    private UploadCallback uploadCallback;
    private OnUploadListener onUploadListener;

    public OssUploadTask(Callback callback) {
        this.callback = callback;
    }

    public OssUploadTask(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public OssUploadTask(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    @Override
    protected List<String> doInBackground(String... paths) {
        OssFileManager manager = new OssFileManager(MyApplication.getInstance());
        List<String> urls = new ArrayList<>();
        for (String path : paths) {
            String url = manager.uploadImageUrl(path);
            if (url != null) urls.add(url);
        }
        return urls;
    }

    @Override
    protected void onPostExecute(List<String> urls) {
        // Zero paths also end here, since no address is collected. On success the loading dialog
        // is not dismissed here.
        if (urls.isEmpty()) {
            LoadingHelper.dismiss();
            ToastUtil.show("图片上传失败");
            return;
        }
        if (callback != null) callback.onUploaded(urls);
        if (uploadCallback != null) uploadCallback.onUploaded(urls);
        if (onUploadListener != null) onUploadListener.onUploadSuccess(urls);
    }
}
