/*
 * Process-wide holder for the id of the conversation now open; the field is volatile so a value
 * set on one thread is seen by reads on others, and it starts as null.
 */
package com.melvenix.android.service;

/**
 * 当前打开的会话
 */
public class CurrentChatManager {

    private static final CurrentChatManager INSTANCE = new CurrentChatManager();

    private volatile String currentGroupId;

    public static CurrentChatManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentGroupId() {
        return currentGroupId;
    }

    public void setCurrentGroupId(String groupId) {
        currentGroupId = groupId;
    }
}
