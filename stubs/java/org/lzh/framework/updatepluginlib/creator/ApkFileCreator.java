// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.creator.ApkFileCreator.
package org.lzh.framework.updatepluginlib.creator;

import java.io.File;

public interface ApkFileCreator {
    File create(String versionName);
}
