/*
 * Describes one incoming meeting invitation for the ringing screen: who is calling, which room,
 * the title and reject label, whether it times out, and what accept and reject do. Because it
 * extends Serializable, every field of an implementation must be serializable for it to travel in
 * an Intent.
 */
package com.galvonex.meeting.common.call;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

/**
 * Description：会议响铃：谁邀请你加入哪个会议；随 Intent 传给响铃页面
 */
public interface IMeetingCalling extends Serializable {

    String getYzjRoomId();

    String getName();

    String getAvatar();

    String getDepartment();

    String getTitle();

    /**
     * 拒绝按钮的文字
     */
    int getRejectTextResId();

    /**
     * 一分钟无人接听时自动结束响铃
     */
    boolean autoClose();

    /**
     * 接听：加入会议
     */
    void accept(FragmentActivity context);

    /**
     * 拒绝
     *
     * @return 是否已处理
     */
    boolean reject(FragmentActivity context);
}
