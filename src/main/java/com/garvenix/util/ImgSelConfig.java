/*
 * Carries image-picker options as a Serializable object built by the nested Builder. The image
 * loader goes to the Builder's constructor, and the other options stay false, 0 and null until
 * they are set. build copies them into public fields, turning needCamera into showCamera.
 */
package com.garvenix.util;

import java.io.Serializable;

/**
 * 图片选择配置，由 Builder 链式生成
 */
public class ImgSelConfig implements Serializable {

    public boolean multiSelect;
    public boolean showCamera;
    public int maxNum;
    public String title;
    /**
     * Serializing the config also serializes this loader, so writing fails unless the loader
     * object is itself serializable.
     */
    public ISImageLoader imageLoader;

    private ImgSelConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.showCamera = builder.needCamera;
        this.maxNum = builder.maxNum;
        this.title = builder.title;
        this.imageLoader = builder.imageLoader;
    }

    public static class Builder {
        private boolean multiSelect;
        private boolean needCamera;
        private int maxNum;
        private String title;
        private ISImageLoader imageLoader;

        public Builder(ISImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
