// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.model.UpdateChecker.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateChecker {
    /** true when the update should be offered. */
    boolean check(Update update) throws Exception;
}
