/*
 * Single-method contract taking an int navigation style code.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.handler;

/**
 * 导航栏样式：0 为页面自绘导航栏（全屏），其余为原生标题栏
 */
public interface NavigationStyleHandler {

    void setStyle(int style);
}
