// Stand-in for Agora RTM's RtmMessage: a text message sent in a channel of this process.
package io.agora.rtm;

public class RtmMessage {

    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public int getMessageType() {
        return RtmMessageType.TEXT;
    }

    public String getText() {
        return text;
    }
}
