/*
 * Two callbacks without arguments, one for opening and one for closing.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.listener;

/**
 * 页面通知云办公打开、关闭（工作台据此显示未读角标）
 */
public interface CloudOfficeListener {
    void onCloudOfficeClosed();

    void onCloudOfficeOpened();
}
