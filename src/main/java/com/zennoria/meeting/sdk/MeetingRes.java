/*
 * Holds one integer resource identifier for the module name string.
 */
package com.zennoria.meeting.sdk;

public final class MeetingRes {
    public static final class StringRes {
        public static final int meeting_sdk_module_name = 2131823957;
    }
}
