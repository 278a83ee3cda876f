// Stand-in for Agora RTM's RtmMessageType: the kinds of message a channel carries.
package io.agora.rtm;

public class RtmMessageType {

    public static final int TEXT = 1;
}
