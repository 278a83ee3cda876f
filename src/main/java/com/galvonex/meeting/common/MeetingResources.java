/*
 * Exposes int values read from R.color and R.string fields under the same names, grouped into
 * nested classes named like those fields.
 */
package com.galvonex.meeting.common;

/**
 * Description : 会议公共部分用到的资源
 */
public final class MeetingResources {

    /**
     * The lowercase nested class names mirror the access path, so callers write
     * MeetingResources.color.common_util_fc2.
     */
    public static final class color {
        public static final int common_util_fc2 = R.color.common_util_fc2;
        public static final int common_util_fc5 = R.color.common_util_fc5;
    }

    public static final class string {
        public static final int common_util_permission_cancel = R.string.common_util_permission_cancel;
        public static final int common_util_permission_confirm = R.string.common_util_permission_confirm;
        public static final int common_util_permission_request_title = R.string.common_util_permission_request_title;
        public static final int meeting_create_no_id = R.string.meeting_create_no_id;
    }
}
