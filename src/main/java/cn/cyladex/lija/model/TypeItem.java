/*
 * Filter group that pairs a type name with its SubItem list and the index of the chosen entry.
 * setSelected does no range check against subItems, and subItems stays null until set.
 */
package cn.cyladex.lija.model;

import cn.prirarel.presenter.SubItem;
import java.util.List;

/**
 * 筛选分组
 */
public class TypeItem {
    private String typeName;
    /**
     * Starts at -1 so a new group shows nothing picked.
     */
    private int selected = -1;// -1: 未选
    private List<SubItem> subItems;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<SubItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<SubItem> subItems) {
        this.subItems = subItems;
    }
}
