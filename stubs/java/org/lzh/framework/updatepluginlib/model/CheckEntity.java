// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.model.CheckEntity (what the check worker asks).
package org.lzh.framework.updatepluginlib.model;

public class CheckEntity {
}
