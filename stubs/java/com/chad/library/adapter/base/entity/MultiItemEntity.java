/*
 * STAND-IN (stubs/): a small working replacement for BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base), which no registry serves. Only the members the app calls.
 */
package com.chad.library.adapter.base.entity;

/** A list item that names its own view type (BaseMultiItemQuickAdapter picks the row layout from it). */
public interface MultiItemEntity {
    int getItemType();
}
