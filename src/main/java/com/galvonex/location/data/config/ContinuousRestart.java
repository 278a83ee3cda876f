/*
 * Serializable holder of a tag, a msgWhat value and a wait-timeout flag; the constructor sets tag
 * and msgWhat, setters can change all three, and the flag stays false until setWaitTimeout is
 * called.
 */
package com.galvonex.location.data.config;

import com.galvonex.location.base.IProguardKeeper;

import java.io.Serializable;

public class ContinuousRestart implements IProguardKeeper, Serializable {
    private String tag;
    private int msgWhat;
    private boolean isWaitTimeout;

    public ContinuousRestart(String tag, int msgWhat) {
        this.tag = tag;
        this.msgWhat = msgWhat;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }
    public boolean isWaitTimeout() {
        return isWaitTimeout;
    }

    public void setWaitTimeout(boolean waitTimeout) {
        isWaitTimeout = waitTimeout;
    }
}
