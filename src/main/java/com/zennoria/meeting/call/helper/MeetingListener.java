/*
 * Declares the meeting-level notices that MeetingHelper sends to each registered page.
 * MeetingListenerAdapter supplies empty defaults so a page overrides only what it needs.
 */
package com.zennoria.meeting.call.helper;

/**
 * 当前会议状态的变化，由 MeetingHelper 分发给会议里的各个页面
 */
public interface MeetingListener {

    /**
     * 会议结束或离开会议
     *
     * @param finish 是否结束了整个会议
     */
    void onDestroy(boolean finish);

    /**
     * 自己把主持人转给了别人
     */
    void onHostChangedByMySelf(String lastHostId, String hostId);

    /**
     * 转移主持人后离开会议
     */
    void onFinishByTransfer();

    /**
     * 本机开始或结束系统电话
     */
    void onLocalCallingChanged(boolean onCall);

    /**
     * Fired by MeetingHelper.setTitle after the model holds the title; a title taken over in
     * updateMeetingState does not fire it.
     */
    void onTitleChanged(String title);

    /**
     * 只需关心部分事件时继承它
     */
    class MeetingListenerAdapter implements MeetingListener {

        @Override
        public void onDestroy(boolean finish) {
        }

        @Override
        public void onHostChangedByMySelf(String lastHostId, String hostId) {
        }

        @Override
        public void onFinishByTransfer() {
        }

        @Override
        public void onLocalCallingChanged(boolean onCall) {
        }

        @Override
        public void onTitleChanged(String title) {
        }
    }
}
