package com.melvenix.android.base;

/**
 * 首页 Tab 中的 Fragment 接收宿主 Activity 的事件（与 ui 包中的同名接口一致）
 */
public interface FragmentAttachListener extends com.melvenix.android.ui.FragmentAttachListener {
}
