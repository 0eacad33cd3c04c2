package com.belrovel.base;

/**
 * The value is the view type. Each type maps to one layout through registerLayout.
 */
public interface MultiTypeItem {
    /**
     * The same type view is with same layout Resource id.
     *
     * @return item type
     */
    int getItemType();
}
