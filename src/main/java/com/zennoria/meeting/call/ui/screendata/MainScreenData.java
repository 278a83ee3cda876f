/*
 * An immutable pair of flags for the bottom bar, set once in the constructor and only read
 * afterwards.
 */
package com.zennoria.meeting.call.ui.screendata;

/**
 * 主画面底部操作栏的状态：麦克风、摄像头是否打开
 */
public class MainScreenData {

    private final boolean micOpen;
    private final boolean cameraOpen;

    public MainScreenData(boolean micOpen, boolean cameraOpen) {
        this.micOpen = micOpen;
        this.cameraOpen = cameraOpen;
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }
}
