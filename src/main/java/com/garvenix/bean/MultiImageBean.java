/*
 * Wraps a list of image strings for a multi-type adapter. getItemType returns ONE for a null,
 * empty or one-item list and TWO for two or more items.
 */
package com.garvenix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 自定义多条目图片
 */
public class MultiImageBean implements MultiItemEntity {

    public static final int ONE = 1;
    public static final int TWO = 2;
    public List<String> data;

    public MultiImageBean(List<String> data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        if (data == null || data.isEmpty() || data.size() == 1) {
            return ONE;
        } else {
            return TWO;
        }
    }
}
