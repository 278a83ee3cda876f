/*
 * Two stream qualities that are chosen per uid through RenderController.setRemoteVideoStreamType.
 */
package com.zennoria.meeting.sdk.basis;

public enum VideoStreamType {
    HIGH, LOW
}
