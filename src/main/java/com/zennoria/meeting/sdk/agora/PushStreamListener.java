/*
 * Adapts StateListener's active flags to open flags. Each default method forwards its boolean
 * unchanged, so an implementer supplies only setAudioOpen and setVideoOpen.
 */
package com.zennoria.meeting.sdk.agora;

/**
 * 本地推流：音频或视频任意一个打开时推流，都关闭时停止。
 * 引擎的本地音视频状态经 StateListener 转到这里。
 */
interface PushStreamListener extends StateListener {

    void setAudioOpen(boolean audioOpen);

    void setVideoOpen(boolean videoOpen);

    @Override
    default void setAudioActive(boolean active) {
        setAudioOpen(active);
    }

    @Override
    default void setVideoActive(boolean active) {
        setVideoOpen(active);
    }
}
