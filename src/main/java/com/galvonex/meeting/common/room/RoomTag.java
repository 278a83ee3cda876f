package com.galvonex.meeting.common.room;

/**
 * room 的标记接口
 */
public interface RoomTag {

}
