// Stand-in for Agora RTM's RtmFileMessage: no file messages are sent in this process.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {

    private RtmFileMessage() {
        super("");
    }
}
