/*
 * Stand-in for BaseRecyclerViewAdapterHelper's IExpandable: a row with sub rows and a level
 * (0 for top rows) used to find a sub row's parent.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
