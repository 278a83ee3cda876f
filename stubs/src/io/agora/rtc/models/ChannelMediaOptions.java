// Stand-in for Agora RTC's ChannelMediaOptions: whether remote streams are subscribed on join.
package io.agora.rtc.models;

public class ChannelMediaOptions {

    public boolean autoSubscribeAudio = true;
    public boolean autoSubscribeVideo = true;
}
