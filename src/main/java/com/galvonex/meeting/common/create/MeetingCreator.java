package com.galvonex.meeting.common.create;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;

import org.json.JSONObject;

/**
 * 创建会议的接口
 */
public interface MeetingCreator {
    /**
     * 群聊等场景，要创建会议
     *
     * @param activity activity
     * @param group    群信息
     * @param personId 单聊对方的 id
     */
    void createFromGroup(FragmentActivity activity, Group group, String personId);

    /**
     * 创建会议
     *
     * @param activity   activity
     * @param json       json
     * @param tResultCallback callback
     */
    void createFromJson(FragmentActivity activity, JSONObject json, ResultCallback tResultCallback);

    /**
     * AbsCreateMeetingImpl calls onResult(null) once the previous meeting has finished, just
     * before launching the new one.
     */
    interface ResultCallback {
        void onResult(JSONObject json);
    }
}
