/*
 * Video statistics for one stream, identified by uid. The three-argument constructor sets frame
 * rate and packet loss to zero, so getDebugText shows 0fps and 0% for those values.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 视频调试信息，本地流只有宽高
 */
public class DebugStats {
    public String uid;
    public int width;
    public int height;
    public int frameRate;
    public int packetLossRate;

    public DebugStats(String uid, int width, int height, int frameRate, int packetLossRate) {
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.packetLossRate = packetLossRate;
    }

    public DebugStats(String uid, int width, int height) {
        this(uid, width, height, 0, 0);
    }

    /**
     * 调试浮层上显示的一段文字，如 "1280x720 15fps 丢包 2%"
     */
    public String getDebugText() {
        // For example, a stream built with the short constructor at 640 by 360 gives "640x360 0fps
        // 丢包 0%".
        return width + "x" + height + " " + frameRate + "fps 丢包 " + packetLossRate + "%";
    }
}
