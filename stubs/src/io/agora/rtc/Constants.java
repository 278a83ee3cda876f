// Stand-in for Agora RTC's Constants: the values the meeting controller passes to RtcEngine.
package io.agora.rtc;

public class Constants {

    public static final int ERR_OK = 0;

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int VIDEO_STREAM_HIGH = 0;
    public static final int VIDEO_STREAM_LOW = 1;

    public static final int VIDEO_MIRROR_MODE_AUTO = 0;
}
