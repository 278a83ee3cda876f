// Stand-in for Agora RTM's RtmMediaOperationProgress: no media is uploaded or downloaded here.
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
