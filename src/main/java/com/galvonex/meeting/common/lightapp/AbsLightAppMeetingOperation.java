/*
 * Bridges a light-app call to meeting creation. performOperation marks the response asynchronous,
 * gets a MeetingCreator from the subclass and passes the call's parameter JSON to createFromJson,
 * then relays the creator's result through mResponse.
 */
package com.galvonex.meeting.common.lightapp;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.result.ActivityResultHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation;
import com.galvonex.meeting.common.create.MeetingCreator;

import org.json.JSONObject;

/**
 * 供轻应用调用的创建会议操作。
 */
public abstract class AbsLightAppMeetingOperation extends AbstractOperation implements ActivityResultHandler {
    public AbsLightAppMeetingOperation(Activity activity, Object... address) {
        super(activity, address);
    }

    @Override
    public void performOperation(OperationContext context, OperationResponse response) throws Exception {
        JSONObject json = context.getParams();
        // The response is marked async before creation starts because the answer arrives later,
        // from the creator's ResultCallback.
        response.setAsync(true);

        MeetingCreator meetingCreator = createMeetingImpl();
        meetingCreator.createFromJson((FragmentActivity) mActivity, json, new MeetingCreator.ResultCallback() {
            @Override
            public void onResult(JSONObject json) {
                mResponse.onResult(json);
            }
        });
    }


    /**
     * 返回用于创建会议的实现
     *
     * @return 创建会议的实现
     */
    protected abstract MeetingCreator createMeetingImpl();

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false means activity results are not consumed by this operation.
        return false;
    }
}
