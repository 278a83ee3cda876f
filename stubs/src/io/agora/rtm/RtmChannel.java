// Stand-in for Agora RTM's RtmChannel: a channel of this process, found by its id. Members that
// joined it get each other's channel messages, joins, leaves and member counts.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmChannel {

    private static final int JOIN_CHANNEL_ERR_NOT_LOGGED_IN = 102;
    private static final int CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL = 5;

    /** Joined channel objects by channel id, for the whole process. */
    static final Map<String, List<RtmChannel>> JOINED = new HashMap<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    /** The member this channel object joined as, null while not joined. */
    private RtmChannelMember self;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        List<RtmChannel> others;
        int count;
        synchronized (JOINED) {
            if (client.userId == null) {
                RtmClient.EVENTS.execute(() -> callback.onFailure(new ErrorInfo(JOIN_CHANNEL_ERR_NOT_LOGGED_IN, "not logged in")));
                return;
            }
            List<RtmChannel> members = JOINED.computeIfAbsent(channelId, id -> new ArrayList<>());
            others = new ArrayList<>(members);
            if (self == null) {
                self = new RtmChannelMember(client.userId);
                members.add(this);
            }
            count = members.size();
        }
        RtmChannelMember joined = self;
        RtmClient.EVENTS.execute(() -> {
            callback.onSuccess(null);
            listener.onMemberCountUpdated(count);
            for (RtmChannel other : others) {
                other.listener.onMemberJoined(joined);
                other.listener.onMemberCountUpdated(count);
            }
        });
    }

    /**
     * Reaches every other member of the channel; the sender does not get its own message.
     */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        List<RtmChannel> others;
        RtmChannelMember from;
        synchronized (JOINED) {
            if (self == null) {
                RtmClient.EVENTS.execute(() -> callback.onFailure(new ErrorInfo(CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL, "not in channel")));
                return;
            }
            others = new ArrayList<>(JOINED.get(channelId));
            others.remove(this);
            from = self;
        }
        RtmClient.EVENTS.execute(() -> {
            callback.onSuccess(null);
            for (RtmChannel other : others) {
                other.listener.onMessageReceived(message, from);
            }
        });
    }

    /**
     * Leaves the channel if joined; the object is not used again.
     */
    public void release() {
        synchronized (JOINED) {
            leaveChannel();
        }
    }

    /** Called with JOINED held. */
    void leaveChannel() {
        if (self == null) {
            return;
        }
        List<RtmChannel> members = JOINED.get(channelId);
        members.remove(this);
        if (members.isEmpty()) {
            JOINED.remove(channelId);
        }
        List<RtmChannel> others = new ArrayList<>(members);
        int count = members.size();
        RtmChannelMember left = self;
        self = null;
        RtmClient.EVENTS.execute(() -> {
            for (RtmChannel other : others) {
                other.listener.onMemberLeft(left);
                other.listener.onMemberCountUpdated(count);
            }
        });
    }
}
