// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.strategy.UpdateStrategy.
package org.lzh.framework.updatepluginlib.strategy;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateStrategy {
    boolean isShowUpdateDialog(Update update);

    boolean isAutoInstall();

    boolean isShowDownloadDialog();
}
