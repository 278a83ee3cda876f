/*
 * Plain holder given to RenderController.setBeautyParams and returned by getBeautyParams. The
 * constructor copies its four arguments into public, mutable fields.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 美颜参数
 */
public class BeautyParams {
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    public BeautyParams(int lighteningContrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel) {
        this.lighteningContrastLevel = lighteningContrastLevel;
        this.lighteningLevel = lighteningLevel;
        this.smoothnessLevel = smoothnessLevel;
        this.rednessLevel = rednessLevel;
    }
}
