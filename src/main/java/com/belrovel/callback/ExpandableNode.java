/*
 * Tree node contract: child list, expanded flag and a level number.
 */
package com.belrovel.callback;

import java.util.List;

public interface ExpandableNode<T> {

    List<T> getChildren();

    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getLevel();
}
