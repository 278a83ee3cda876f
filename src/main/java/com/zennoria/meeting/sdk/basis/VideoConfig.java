/*
 * Immutable: the constructor sets all five values and only getters follow, so a change means a new
 * instance passed to RenderController.setVideoConfiguration.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 视频编码参数，小流宽高不大于0时不设置
 */
public class VideoConfig {
    private int width;
    private int height;
    private int orientation;
    /**
     * Stored as given, including zero or negative values, because nothing in this class checks
     * them.
     */
    private int smallStreamWidth;
    private int smallStreamHeight;

    public VideoConfig(int width, int height, int orientation, int smallStreamWidth, int smallStreamHeight) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.smallStreamWidth = smallStreamWidth;
        this.smallStreamHeight = smallStreamHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSmallStreamWidth() {
        return smallStreamWidth;
    }

    public int getSmallStreamHeight() {
        return smallStreamHeight;
    }
}
