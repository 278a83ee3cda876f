package com.galvonex.meeting.common.push;

/**
 * Description：会议推送：各会议模块声明自己处理哪些扩展命令与推送类型
 */
public interface IMeetingPush {

    /**
     * 是否处理这个扩展命令
     */
    boolean isSupportCmd(String cmd);

    /**
     * 是否处理这个推送类型
     */
    boolean isSupportPush(int pushType);
}
