/*
 * Callback receiving an index and its Folder when the folder changes.
 */
package com.garvenix.util;

import com.garvenix.bean.Folder;

/**
 * 文件夹切换回调
 */
public interface OnFolderChangeListener {
    void onChange(int index, Folder folder);
}
