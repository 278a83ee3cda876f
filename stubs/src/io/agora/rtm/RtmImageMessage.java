// Stand-in for Agora RTM's RtmImageMessage: no image messages are sent in this process.
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {

    private RtmImageMessage() {
        super("");
    }
}
