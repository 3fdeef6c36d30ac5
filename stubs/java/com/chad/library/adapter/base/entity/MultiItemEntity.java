// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served for android.support): an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
