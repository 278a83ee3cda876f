// Stand-in for Agora RTM's RtmChannelAttribute: channels of this process carry no attributes.
package io.agora.rtm;

public class RtmChannelAttribute {
}
