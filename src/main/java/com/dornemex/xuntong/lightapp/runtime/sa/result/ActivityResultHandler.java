package com.dornemex.xuntong.lightapp.runtime.sa.result;

import android.content.Intent;

/**
 * 轻应用操作接收页面返回的结果
 */
public interface ActivityResultHandler {

    /**
     * @return 是否处理了这个结果
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
