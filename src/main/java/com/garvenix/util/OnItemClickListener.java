package com.garvenix.util;

import com.garvenix.bean.Image;

/**
 * 点击事件监听
 */
public interface OnItemClickListener {
    //图片被点击的回调
    void onImageClick(int position, Image image);

    //图片选择框被点击的回调
    int onCheckedClick(int position, Image image);
}
