// Stand-in for Agora RTM's RtmChannelMember: a user in a channel of this process.
package io.agora.rtm;

public class RtmChannelMember {

    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
