// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.business.DownloadWorker: downloads the APK
// and reports to the UpdateDownloadCB on the main thread.
package org.lzh.framework.updatepluginlib.business;

import android.os.Handler;
import android.os.Looper;

import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;

import java.io.File;

public abstract class DownloadWorker implements Runnable {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private File target;
    private UpdateDownloadCB downloadCB;

    public void set(String url, File target, UpdateDownloadCB downloadCB) {
        this.url = url;
        this.target = target;
        this.downloadCB = downloadCB;
    }

    /** Writes url into target, reporting progress with sendUpdateProgress. */
    protected abstract void download(String url, File target) throws Exception;

    @Override
    public void run() {
        try {
            sendUpdateStart();
            download(url, target);
            sendUpdateComplete(target);
        } catch (Throwable t) {
            sendUpdateError(t);
        }
    }

    protected void sendUpdateStart() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (downloadCB != null) downloadCB.onUpdateStart();
            }
        });
    }

    protected void sendUpdateProgress(final long current, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (downloadCB != null) downloadCB.onUpdateProgress(current, total);
            }
        });
    }

    protected void sendUpdateComplete(final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (downloadCB != null) downloadCB.onUpdateComplete(file);
            }
        });
    }

    protected void sendUpdateError(final Throwable t) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (downloadCB != null) downloadCB.onUpdateError(t);
            }
        });
    }
}
