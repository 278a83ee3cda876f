/*
 * Groups the meeting module's resource ids by resource type into nested classes, each field
 * copying the R field of the same name, so code refers to them as, say,
 * MeetingResources.StringRes.meeting_save. R is used without an import, so it is the R class of
 * this package. The fields are plain int ids; turning one into a color, text, drawable, layout or
 * size still needs a Context or Resources call.
 */
package com.zennoria.meeting.call;

/**
 * Description : 会议模块用到的资源，按类型分组
 */
public final class MeetingResources {

    /**
     * Holds color resource ids; ColorRes below holds two more, so a color may be found in either
     * class.
     */
    public static final class Color2 {
        /**
         * Every field here is R.color, so resolve it with ContextCompat.getColor or
         * Resources.getColor; passing the id itself as a color gives a wrong color.
         */
        public static final int meeting_theme = R.color.meeting_theme;
        public static final int fc13 = R.color.fc13;
        public static final int fc14 = R.color.fc14;
        public static final int dividing_line = R.color.dividing_line;
        public static final int meeting_yellow = R.color.meeting_yellow;
        public static final int white = R.color.white;
        public static final int white_70 = R.color.white_70;
    }

    /**
     * Holds string resource ids; two of them keep a contact_ prefix and the rest start with
     * meeting_. A field and its resource share one name, so renaming a string resource means
     * renaming its field here as well.
     */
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
        public static final int meeting_attendee_invite_all = R.string.meeting_attendee_invite_all;
        public static final int meeting_cancel = R.string.meeting_cancel;
        public static final int meeting_dialog_close_con_mike = R.string.meeting_dialog_close_con_mike;
        public static final int meeting_dialog_disconnect_other_title = R.string.meeting_dialog_disconnect_other_title;
        public static final int meeting_dialog_stop_other_share_title = R.string.meeting_dialog_stop_other_share_title;
        public static final int meeting_dialog_stop_share_format_title = R.string.meeting_dialog_stop_share_format_title;
        public static final int meeting_file_format_toast_delete = R.string.meeting_file_format_toast_delete;
        public static final int meeting_file_format_toast_share = R.string.meeting_file_format_toast_share;
        public static final int meeting_file_share_dialog_no_tip = R.string.meeting_file_share_dialog_no_tip;
        public static final int meeting_function_hand_off = R.string.meeting_function_hand_off;
        public static final int meeting_function_set = R.string.meeting_function_set;
        public static final int meeting_link_error_tip = R.string.meeting_link_error_tip;
        public static final int meeting_link_error_title = R.string.meeting_link_error_title;
        public static final int meeting_link_success_same_tip = R.string.meeting_link_success_same_tip;
        public static final int meeting_link_success_same_title = R.string.meeting_link_success_same_title;
        public static final int meeting_live_msg_join = R.string.meeting_live_msg_join;
        public static final int meeting_live_msg_leave = R.string.meeting_live_msg_leave;
        public static final int meeting_live_msg_like = R.string.meeting_live_msg_like;
        public static final int meeting_live_set_ban = R.string.meeting_live_set_ban;
        public static final int meeting_live_set_privacy = R.string.meeting_live_set_privacy;
        public static final int meeting_mute_all = R.string.meeting_mute_all;
        public static final int meeting_phone_toast_hand_off_end_by_other = R.string.meeting_phone_toast_hand_off_end_by_other;
        public static final int meeting_phone_waiting_join = R.string.meeting_phone_waiting_join;
        public static final int meeting_save = R.string.meeting_save;
        public static final int meeting_share_file = R.string.meeting_share_file;
        public static final int meeting_share_file_ing = R.string.meeting_share_file_ing;
        public static final int meeting_share_screen = R.string.meeting_share_screen;
        public static final int meeting_share_screen_ing = R.string.meeting_share_screen_ing;
        public static final int meeting_share_select_file_title = R.string.meeting_share_select_file_title;
        public static final int meeting_toast_can_not_transfer = R.string.meeting_toast_can_not_transfer;
        public static final int meeting_toast_empty_title = R.string.meeting_toast_empty_title;
        public static final int meeting_toast_user_be_kicked = R.string.meeting_toast_user_be_kicked;
        public static final int meeting_update_title = R.string.meeting_update_title;
        public static final int meeting_toast_wait_for_host = R.string.meeting_toast_wait_for_host;
    }

    /**
     * 消息横幅的图标
     */
    public static final class DrawableRes {
        /**
         * Only these first three ids end in message_tip; the ids after them are other drawables
         * kept in the same class.
         */
        public static final int vector_drawable_meeting_audio_message_tip = R.drawable.vector_drawable_meeting_audio_message_tip;
        public static final int vector_drawable_meeting_live_message_tip = R.drawable.vector_drawable_meeting_live_message_tip;
        public static final int vector_drawable_meeting_video_message_tip = R.drawable.vector_drawable_meeting_video_message_tip;
        public static final int camera_linear = R.drawable.camera_linear;
        public static final int like_surface = R.drawable.like_surface;
        public static final int meeting_cameraoff_linear = R.drawable.meeting_cameraoff_linear;
        public static final int meeting_list_microphone_off = R.drawable.meeting_list_microphone_off;
        public static final int meeting_list_microphone_on = R.drawable.meeting_list_microphone_on;
        public static final int meeting_rect_avatar = R.drawable.meeting_rect_avatar;
        public static final int meeting_speakeroff_surface = R.drawable.meeting_speakeroff_surface;
        public static final int meeting_surface_headset = R.drawable.meeting_surface_headset;
        public static final int meeting_surface_mike_off = R.drawable.meeting_surface_mike_off;
        public static final int meeting_surface_mike_on = R.drawable.meeting_surface_mike_on;
        public static final int speaker_surface = R.drawable.speaker_surface;
    }

    /**
     * 会议列表的图标
     */
    public static final class RoomTipRes {
        /**
         * These ids are R.drawable entries, like DrawableRes, though they sit in a class of their
         * own.
         */
        public static final int meeting_room_tip_audio = R.drawable.meeting_room_tip_audio;
        public static final int meeting_room_tip_live = R.drawable.meeting_room_tip_live;
        public static final int meeting_room_tip_video = R.drawable.meeting_room_tip_video;
    }

    /**
     * Holds layout ids to inflate; their names start with meeting_dialog_, meeting_fra_ or
     * meeting_item_.
     */
    public static final class LayoutRes {
        /**
         * Each view id in IdRes begins with the name of a layout listed here, such as
         * meeting_item_online and the meeting_item_online_* ids, which points to the layout that
         * declares the view.
         */
        public static final int meeting_dialog_link_group = R.layout.meeting_dialog_link_group;
        public static final int meeting_dialog_video_more = R.layout.meeting_dialog_video_more;
        public static final int meeting_dialog_vs_ban = R.layout.meeting_dialog_vs_ban;
        public static final int meeting_dialog_vs_privacy = R.layout.meeting_dialog_vs_privacy;
        public static final int meeting_dialog_vs_setting = R.layout.meeting_dialog_vs_setting;
        public static final int meeting_dialog_vs_title = R.layout.meeting_dialog_vs_title;
        public static final int meeting_fra_live_portrait_container = R.layout.meeting_fra_live_portrait_container;
        public static final int meeting_fra_phone = R.layout.meeting_fra_phone;
        public static final int meeting_fra_portrait_normal = R.layout.meeting_fra_portrait_normal;
        public static final int meeting_item_attendee_action = R.layout.meeting_item_attendee_action;
        public static final int meeting_item_banned = R.layout.meeting_item_banned;
        public static final int meeting_item_comment = R.layout.meeting_item_comment;
        public static final int meeting_item_link_group = R.layout.meeting_item_link_group;
        public static final int meeting_item_linked = R.layout.meeting_item_linked;
        public static final int meeting_item_live_con = R.layout.meeting_item_live_con;
        public static final int meeting_item_main_guest = R.layout.meeting_item_main_guest;
        public static final int meeting_item_offline = R.layout.meeting_item_offline;
        public static final int meeting_item_online = R.layout.meeting_item_online;
    }

    /**
     * Holds view ids for findViewById; a lookup finds a view only in a tree inflated from a layout
     * that declares that id.
     */
    public static final class IdRes {
        public static final int meeting_dialog_link_group_known = R.id.meeting_dialog_link_group_known;
        public static final int meeting_dialog_link_group_rv = R.id.meeting_dialog_link_group_rv;
        public static final int meeting_dialog_link_group_tip = R.id.meeting_dialog_link_group_tip;
        public static final int meeting_dialog_link_group_title = R.id.meeting_dialog_link_group_title;
        public static final int meeting_dialog_video_more_file = R.id.meeting_dialog_video_more_file;
        public static final int meeting_dialog_video_more_recognize = R.id.meeting_dialog_video_more_recognize;
        public static final int meeting_dialog_vs_ban_mute = R.id.meeting_dialog_vs_ban_mute;
        public static final int meeting_dialog_vs_ban_muted = R.id.meeting_dialog_vs_ban_muted;
        public static final int meeting_dialog_vs_ban_rv = R.id.meeting_dialog_vs_ban_rv;
        public static final int meeting_dialog_vs_privacy_apply = R.id.meeting_dialog_vs_privacy_apply;
        public static final int meeting_dialog_vs_privacy_forward = R.id.meeting_dialog_vs_privacy_forward;
        public static final int meeting_dialog_vs_privacy_look_all = R.id.meeting_dialog_vs_privacy_look_all;
        public static final int meeting_dialog_vs_privacy_look_link = R.id.meeting_dialog_vs_privacy_look_link;
        public static final int meeting_dialog_vs_setting_ban = R.id.meeting_dialog_vs_setting_ban;
        public static final int meeting_dialog_vs_setting_privacy = R.id.meeting_dialog_vs_setting_privacy;
        public static final int meeting_dialog_vs_setting_title = R.id.meeting_dialog_vs_setting_title;
        public static final int meeting_dialog_vs_title_clear = R.id.meeting_dialog_vs_title_clear;
        public static final int meeting_dialog_vs_title_et = R.id.meeting_dialog_vs_title_et;
        /**
         * No layout in LayoutRes is named meeting_fra_attendee, so this id comes from a layout
         * outside this table.
         */
        public static final int meeting_fra_attendee_empty = R.id.meeting_fra_attendee_empty;
        public static final int meeting_fra_live_portrait_bottom_ly = R.id.meeting_fra_live_portrait_bottom_ly;
        public static final int meeting_fra_live_portrait_top_ly = R.id.meeting_fra_live_portrait_top_ly;
        public static final int meeting_fra_phone_accept = R.id.meeting_fra_phone_accept;
        public static final int meeting_fra_phone_avatar = R.id.meeting_fra_phone_avatar;
        public static final int meeting_fra_phone_background = R.id.meeting_fra_phone_background;
        public static final int meeting_fra_phone_group_calling = R.id.meeting_fra_phone_group_calling;
        public static final int meeting_fra_phone_group_normal = R.id.meeting_fra_phone_group_normal;
        public static final int meeting_fra_phone_hand_off = R.id.meeting_fra_phone_hand_off;
        public static final int meeting_fra_phone_mike = R.id.meeting_fra_phone_mike;
        public static final int meeting_fra_phone_name = R.id.meeting_fra_phone_name;
        public static final int meeting_fra_phone_part = R.id.meeting_fra_phone_part;
        public static final int meeting_fra_phone_reject = R.id.meeting_fra_phone_reject;
        public static final int meeting_fra_phone_speaker = R.id.meeting_fra_phone_speaker;
        public static final int meeting_fra_phone_sus = R.id.meeting_fra_phone_sus;
        public static final int meeting_fra_phone_time = R.id.meeting_fra_phone_time;
        public static final int meeting_fra_portrait_normal_bottom_control = R.id.meeting_fra_portrait_normal_bottom_control;
        public static final int meeting_fra_portrait_normal_rv = R.id.meeting_fra_portrait_normal_rv;
        public static final int meeting_fra_portrait_normal_top_control = R.id.meeting_fra_portrait_normal_top_control;
        public static final int meeting_fra_portrait_normal_vs = R.id.meeting_fra_portrait_normal_vs;
        public static final int meeting_fra_portrait_normal_vs_recognize = R.id.meeting_fra_portrait_normal_vs_recognize;
        public static final int meeting_item_attendee_action_icon = R.id.meeting_item_attendee_action_icon;
        public static final int meeting_item_attendee_action_text = R.id.meeting_item_attendee_action_text;
        public static final int meeting_item_banned_avatar = R.id.meeting_item_banned_avatar;
        public static final int meeting_item_banned_cancel = R.id.meeting_item_banned_cancel;
        public static final int meeting_item_banned_name = R.id.meeting_item_banned_name;
        public static final int meeting_item_comment_tv = R.id.meeting_item_comment_tv;
        public static final int meeting_item_link_group_avatar = R.id.meeting_item_link_group_avatar;
        public static final int meeting_item_link_group_name = R.id.meeting_item_link_group_name;
        public static final int meeting_item_linked_calling = R.id.meeting_item_linked_calling;
        public static final int meeting_item_linked_debug = R.id.meeting_item_linked_debug;
        public static final int meeting_item_linked_iv_avatar = R.id.meeting_item_linked_iv_avatar;
        public static final int meeting_item_linked_mvv = R.id.meeting_item_linked_mvv;
        public static final int meeting_item_linked_name = R.id.meeting_item_linked_name;
        public static final int meeting_item_linked_vvc = R.id.meeting_item_linked_vvc;
        public static final int meeting_item_live_con_avatar = R.id.meeting_item_live_con_avatar;
        public static final int meeting_item_live_con_debug = R.id.meeting_item_live_con_debug;
        public static final int meeting_item_live_con_mvv = R.id.meeting_item_live_con_mvv;
        public static final int meeting_item_live_con_name = R.id.meeting_item_live_con_name;
        public static final int meeting_item_live_con_vvc = R.id.meeting_item_live_con_vvc;
        public static final int meeting_item_main_guest_avatar = R.id.meeting_item_main_guest_avatar;
        public static final int meeting_item_main_guest_calling = R.id.meeting_item_main_guest_calling;
        public static final int meeting_item_main_guest_loading = R.id.meeting_item_main_guest_loading;
        public static final int meeting_item_main_guest_name = R.id.meeting_item_main_guest_name;
        public static final int meeting_item_offline_avatar = R.id.meeting_item_offline_avatar;
        public static final int meeting_item_offline_invite = R.id.meeting_item_offline_invite;
        public static final int meeting_item_offline_inviting = R.id.meeting_item_offline_inviting;
        public static final int meeting_item_offline_name = R.id.meeting_item_offline_name;
        public static final int meeting_item_online_agree = R.id.meeting_item_online_agree;
        public static final int meeting_item_online_apply = R.id.meeting_item_online_apply;
        public static final int meeting_item_online_avatar = R.id.meeting_item_online_avatar;
        public static final int meeting_item_online_camera = R.id.meeting_item_online_camera;
        public static final int meeting_item_online_disagree = R.id.meeting_item_online_disagree;
        public static final int meeting_item_online_hand_up = R.id.meeting_item_online_hand_up;
        public static final int meeting_item_online_iv_host = R.id.meeting_item_online_iv_host;
        public static final int meeting_item_online_mike = R.id.meeting_item_online_mike;
        public static final int meeting_item_online_more = R.id.meeting_item_online_more;
        public static final int meeting_item_online_name = R.id.meeting_item_online_name;
        public static final int meeting_item_online_root = R.id.meeting_item_online_root;
        public static final int meeting_item_online_share_status = R.id.meeting_item_online_share_status;
        /**
         * The meeting_vs_video_* ids likewise have no layout of that name in LayoutRes.
         */
        public static final int meeting_vs_video_full_fvv = R.id.meeting_vs_video_full_fvv;
        public static final int meeting_vs_video_full_root = R.id.meeting_vs_video_full_root;
        public static final int meeting_vs_video_recognize_rv = R.id.meeting_vs_video_recognize_rv;
    }

    /**
     * Holds dimension resource ids, read with getDimension or getDimensionPixelSize; a name such
     * as meeting_dp_16 does not set the value, which is defined in the resource itself.
     */
    public static final class Dimen {
        public static final int meeting_bottom_control_height = R.dimen.meeting_bottom_control_height;
        public static final int meeting_dp_16 = R.dimen.meeting_dp_16;
        public static final int meeting_dp_2 = R.dimen.meeting_dp_2;
        public static final int meeting_dp_4 = R.dimen.meeting_dp_4;
        public static final int meeting_dp_48 = R.dimen.meeting_dp_48;
        public static final int meeting_live_relate_group_item_divider = R.dimen.meeting_live_relate_group_item_divider;
        public static final int meeting_live_relate_group_item_height = R.dimen.meeting_live_relate_group_item_height;
        public static final int meeting_video_guest_item_divider = R.dimen.meeting_video_guest_item_divider;
        public static final int meeting_video_guest_item_space = R.dimen.meeting_video_guest_item_space;
        public static final int meeting_video_guest_top_margin = R.dimen.meeting_video_guest_top_margin;
        public static final int meeting_video_guest_vertical_margin = R.dimen.meeting_video_guest_vertical_margin;
    }

    /**
     * Holds one id from R.mipmap rather than R.drawable; it still loads through the usual drawable
     * calls with that id.
     */
    public static final class MipmapRes {
        public static final int meeting_icon_host = R.mipmap.meeting_icon_host;
    }

    /**
     * Holds two more color ids alongside Color2, resolved the same way through getColor.
     */
    public static final class ColorRes {
        public static final int fcu4_95 = R.color.fcu4_95;
        public static final int meeting_icon_light = R.color.meeting_icon_light;
    }
}
