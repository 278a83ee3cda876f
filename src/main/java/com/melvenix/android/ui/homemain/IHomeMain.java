package com.melvenix.android.ui.homemain;

/**
 * 标记首页（带底部标签的主界面）
 */
public interface IHomeMain {
}
