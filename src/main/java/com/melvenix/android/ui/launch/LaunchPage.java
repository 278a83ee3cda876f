package com.melvenix.android.ui.launch;

/**
 * 启动页标记：启动页在前台时，会议响铃等弹出页面先存起来
 */
public interface LaunchPage {
}
