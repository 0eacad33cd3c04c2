package com.solvefen;

/**
 * Fixed answers: isAutoInstall() is false, isShowDownloadDialog() is true, and every update shows its dialog.
 */
public class UpdateStrategy implements org.lzh.framework.updatepluginlib.strategy.UpdateStrategy {

    @Override
    public boolean isAutoInstall() {
        return false;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }

    @Override
    public boolean isShowUpdateDialog(org.lzh.framework.updatepluginlib.model.Update info) {
        return true;
    }

}
