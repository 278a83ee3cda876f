/*
 * Base for a banner about a running meeting. Subclasses supply the creator name, the meeting type
 * string resource, the room id and the joiner. getContent formats the text using a static
 * application context, and show joins the room with FromType.BANNER. init must run before
 * getContent; otherwise context is null and getContent throws NullPointerException.
 */
package com.galvonex.meeting.common.banner;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.meeting.common.R;
import com.galvonex.meeting.common.join.IJoinMeeting;

/**
 * 进行中会议的横幅："某某发起的视频会议进行中"，点击加入
 */
public abstract class AbsMeetingBanner implements MeetingBanner {

    /**
     * Static, so every banner shares the one context set by init.
     */
    private static Context context;

    /**
     * 横幅文字要用到资源，应用启动时设置
     */
    public static void init(Context appContext) {
        // Keeps the application context, so no activity is held by this static field.
        context = appContext.getApplicationContext();
    }

    protected abstract String getCreatorUserId();

    /**
     * 会议类型名称的字符串资源
     */
    protected abstract int getUnitRes();

    protected abstract String getCreatorName();

    public abstract String getRoomId();

    protected abstract IJoinMeeting getJoinMeeting();

    @Override
    public String getContent() {
        // Fills the format with the creator name first, then the resolved meeting type name.
        return context.getString(R.string.meeting_banner_format, getCreatorName(), context.getString(getUnitRes()));
    }

    @Override
    public void show(FragmentActivity activity) {
        getJoinMeeting().join(activity, getRoomId(), IJoinMeeting.FromType.BANNER);
    }
}
