// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB.
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

public interface UpdateDownloadCB {
    void onUpdateStart();

    void onUpdateComplete(File file);

    void onUpdateProgress(long current, long total);

    void onUpdateError(Throwable t);
}
