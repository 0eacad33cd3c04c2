// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.model.UpdateParser (check response -> Update).
package org.lzh.framework.updatepluginlib.model;

public interface UpdateParser {
    Update parse(String response) throws Exception;
}
