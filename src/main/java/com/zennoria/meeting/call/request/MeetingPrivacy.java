/*
 * Holds three nullable Integer privacy settings of a meeting behind plain getters and setters;
 * isPublic is the only value derived from them.
 */
package com.zennoria.meeting.call.request;

/**
 * 直播的隐私设置
 */
public class MeetingPrivacy {

    // 隐私等级
    private Integer privacy;
    // 允许转发
    private Integer forward;
    // 展示连接状态
    private Integer displayConnect;

    public MeetingPrivacy(Integer privacy, Integer forward, Integer displayConnect) {
        this.privacy = privacy;
        this.forward = forward;
        this.displayConnect = displayConnect;
    }

    public Integer getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Integer privacy) {
        this.privacy = privacy;
    }

    public Integer getForward() {
        return forward;
    }

    public void setForward(Integer forward) {
        this.forward = forward;
    }

    public Integer getDisplayConnect() {
        return displayConnect;
    }

    public void setDisplayConnect(Integer displayConnect) {
        this.displayConnect = displayConnect;
    }

    /**
     * The null check comes first, so an unset level counts as not public instead of throwing on
     * unboxing; for example, privacy 0 gives true, while null or 1 gives false.
     */
    public boolean isPublic() {
        return privacy != null && privacy == 0;
    }
}
