/*
 * Simulates a download by reporting progress 0 through 99 out of 100, one step every half second,
 * without writing apkFile.
 */
package com.solvefen;

import java.io.File;

public class FakeDownloader extends org.lzh.framework.updatepluginlib.business.DownloadWorker {

    @Override
    protected void download(String url, File apkFile) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(500);
            sendUpdateProgress(i, 100);
        }
    }
}
