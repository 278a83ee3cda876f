package com.galvonex.todonoticenew;

/**
 * Holds one shared bridge. getProvider returns null until setProvider is called, and a later call
 * replaces the bridge.
 */
public final class TodoNoticeProvider {
    private static TodoNoticeBridge provider;

    public static void setProvider(TodoNoticeBridge bridge) {
        TodoNoticeProvider.provider = bridge;
    }

    public static TodoNoticeBridge getProvider() {
        return TodoNoticeProvider.provider;
    }
}
