/*
 * Room wrapper for the current call meeting, with its id taken from MeetingHelper at construction.
 * Ending the room dismisses the floating MeetingWindow and shuts down the helper before the base
 * end. Entering the room opens MeetingActivity.
 */
package com.zennoria.meeting.call.unify;

import android.app.Activity;

import com.galvonex.meeting.common.room.AbsRoom;
import com.galvonex.meeting.common.room.MeetingRoom;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.window.MeetingWindow;

public class CallMeetingSession extends AbsRoom {

    public CallMeetingSession() {
        super(MeetingHelper.getInstance().getRoomId());
    }

    @Override
    public void endRoom(MeetingRoom.FinishCallback finishCallback) {
        MeetingWindow.getInstance().dismiss();
        // The closing flag is set before destroy runs on the same helper.
        MeetingHelper.getInstance().setClosing(true).destroy();
        super.endRoom(finishCallback);
    }

    @Override
    public void enterRoom(Activity activity) {
        MeetingActivity.start(activity);
    }
}
