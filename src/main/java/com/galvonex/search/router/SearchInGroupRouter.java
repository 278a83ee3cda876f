/*
 * Opens screens for tapped search results by putting extras in a Bundle and handing a route string
 * to RouteLauncher.openRoute. Chat, group chat and message jumps all use the chat activity route
 * and differ only in which keys they set. Several methods simply forward to another, such as
 * openSubscription to openGroupChat and open to openFile.
 */
package com.galvonex.search.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.RouteLauncher;
import com.galvonex.search.entity.SearchInfo;

/**
 * 搜索结果的跳转: 聊天、人员详情、文件预览、轻应用与群文件
 */
public final class SearchInGroupRouter {

    private SearchInGroupRouter() {
    }

    /**
     * Takes a Context rather than an Activity, so it can be called from places without an
     * Activity; the chat is keyed by userId, not groupId.
     */
    public static void openChat(Context context, PersonDetail person) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", person.id);
        RouteLauncher.openRoute(context, "cloudhub://chat/activity", bundle);
    }

    public static void openGroupChat(Activity activity, Group group) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", group.groupId);
        RouteLauncher.openRoute(activity, "cloudhub://chat/activity", bundle);
    }

    /**
     * 打开群聊并定位到某条消息, sendTime 为该消息的发送时间, 可为空
     */
    public static void openChatAtMessage(Activity activity, String groupId, String msgId, String sendTime) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("msgId", msgId);
        // A null sendTime is stored as null in the Bundle, so the chat screen gets the key either
        // way.
        bundle.putString("sendTime", sendTime);
        RouteLauncher.openRoute(activity, "cloudhub://chat/activity", bundle);
    }

    public static void openGroupChatMessage(Activity activity, String groupId, String msgId, String sendTime) {
        openChatAtMessage(activity, groupId, msgId, sendTime);
    }

    /**
     * Subscriptions open as an ordinary group chat keyed by group.groupId.
     */
    public static void openSubscription(Activity activity, Group group) {
        openGroupChat(activity, group);
    }

    public static void openPersonDetail(Activity activity, PersonDetail person) {
        Bundle bundle = new Bundle();
        bundle.putString("personId", person.id);
        RouteLauncher.openRoute(activity, "cloudhub://person/detail", bundle);
    }

    public static void openLightApp(Activity activity, String url, String title, String appId) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("appId", appId);
        RouteLauncher.openRoute(activity, "cloudhub://web/new", bundle);
    }

    public static void openApp(Activity activity, AppEntity app) {
        Bundle bundle = new Bundle();
        bundle.putString("appId", app.getAppId());
        RouteLauncher.openRoute(activity, "cloudhub://app/detail", bundle);
    }

    /**
     * 文件结果的消息里 paramJson 带着文件信息, 交给文件预览
     */
    public static void openFile(Activity activity, SearchInfo item) {
        Bundle bundle = new Bundle();
        // Without a message the bundle stays empty, yet the preview route is still opened.
        if (item.message != null) {
            bundle.putString("msgId", item.message.msgId);
            bundle.putString("groupId", item.message.groupId);
            // fileInfo is the raw paramJson string; for files from SearchFileInfo, that is the
            // fileId, name, ext and size JSON built there.
            bundle.putString("fileInfo", item.message.paramJson);
        }
        RouteLauncher.openRoute(activity, "cloudhub://file/preview", bundle);
    }

    public static void open(Activity activity, SearchInfo item) {
        openFile(activity, item);
    }

    /**
     * 打开群文件列表
     */
    public static void startGroupSearch(Activity activity, String groupId, boolean isGroupAdmin) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        // The admin flag is forwarded to the group files route as isGroupAdmin.
        bundle.putBoolean("isGroupAdmin", isGroupAdmin);
        RouteLauncher.openRoute(activity, "cloudhub://chatFiles", bundle);
    }
}
