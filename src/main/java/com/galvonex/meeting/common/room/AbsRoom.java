/*
 * Base meeting room that stores the room id given at construction; endRoom clears the current
 * meeting in MeetingCallManager, and enterRoom is left to subclasses.
 */
package com.galvonex.meeting.common.room;

import com.galvonex.meeting.common.core.MeetingCallManager;

public abstract class AbsRoom implements MeetingRoom {
    private String roomId;

    public AbsRoom(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void endRoom(FinishCallback tFinishCallback) {
        MeetingCallManager.getInstance().clearCurrentMeeting();
    }

}
