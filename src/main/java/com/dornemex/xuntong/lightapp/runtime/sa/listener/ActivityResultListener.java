package com.dornemex.xuntong.lightapp.runtime.sa.listener;

import com.dornemex.xuntong.lightapp.runtime.sa.web.ActivityResultHandler;

/**
 * 等待界面结果的操作：桥把宿主收到的结果交给它，返回 true 表示已处理
 */
public interface ActivityResultListener extends ActivityResultHandler {
}
