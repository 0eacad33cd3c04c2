/*
 * Holds a group's starting adapter position plus values stored under string tags. Putting a tag
 * again replaces its earlier value.
 */
package cn.prirarel.sticky;

import java.util.HashMap;
import java.util.Map;

public class GroupItem {

    private int startPosition;
    private Map<String, Object> dataMap;


    public GroupItem(int startPosition) {
        this.startPosition = startPosition;
        dataMap = new HashMap<>();
    }


    public int getStartPosition() {
        return startPosition;
    }

    public void putData(String tag, Object data) {
        dataMap.put(tag, data);
    }

    /**
     * Returns null for a tag that was never put.
     */
    public Object getData(String tag) {
        return dataMap.get(tag);
    }
}
