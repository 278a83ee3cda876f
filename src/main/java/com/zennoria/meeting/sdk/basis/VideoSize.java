/*
 * Remote video width, height and rotation for one uid, delivered through
 * EventListener.onVideoSizeChanged.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 远端视频尺寸变化
 */
public class VideoSize {
    public String uid;
    public int width;
    public int height;
    public int rotation;

    public VideoSize(String uid, int width, int height, int rotation) {
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
