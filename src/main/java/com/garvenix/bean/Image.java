/*
 * Holds one path string in a public field that any code can reassign.
 */
package com.garvenix.bean;

/**
 * 图片选择器中的一张本地图片
 */
public class Image {

    public String path;

    public Image(String path) {
        this.path = path;
    }
}
