package com.zennoria.meeting.call;

/**
 * Description : 会议模块用到的资源，按类型分组
 */
public final class MeetingResources {

    public static final class Color2 {
        public static final int meeting_theme = R.color.meeting_theme;
        public static final int fc13 = R.color.fc13;
        public static final int fc14 = R.color.fc14;
    }

    public static final class StringRes {
        public static final int contact_xtuserinfo_bottom_video_call = R.string.contact_xtuserinfo_bottom_video_call;
        public static final int contact_xtuserinfo_bottom_voice_call = R.string.contact_xtuserinfo_bottom_voice_call;
        public static final int meeting_js_id_empty = R.string.meeting_js_id_empty;
        public static final int meeting_phone_invite_call = R.string.meeting_phone_invite_call;
        public static final int meeting_phone_reject = R.string.meeting_phone_reject;
        public static final int meeting_title_audio = R.string.meeting_title_audio;
        public static final int meeting_title_live = R.string.meeting_title_live;
        public static final int meeting_title_phone = R.string.meeting_title_phone;
        public static final int meeting_toast_error_audio_communication_count = R.string.meeting_toast_error_audio_communication_count;
        public static final int meeting_toast_not_support = R.string.meeting_toast_not_support;
    }

    /**
     * 消息横幅的图标
     */
    public static final class DrawableRes {
        public static final int vector_drawable_meeting_audio_message_tip = R.drawable.vector_drawable_meeting_audio_message_tip;
        public static final int vector_drawable_meeting_live_message_tip = R.drawable.vector_drawable_meeting_live_message_tip;
        public static final int vector_drawable_meeting_video_message_tip = R.drawable.vector_drawable_meeting_video_message_tip;
    }

    /**
     * 会议列表的图标
     */
    public static final class RoomTipRes {
        public static final int meeting_room_tip_audio = R.drawable.meeting_room_tip_audio;
        public static final int meeting_room_tip_live = R.drawable.meeting_room_tip_live;
        public static final int meeting_room_tip_video = R.drawable.meeting_room_tip_video;
    }
}
