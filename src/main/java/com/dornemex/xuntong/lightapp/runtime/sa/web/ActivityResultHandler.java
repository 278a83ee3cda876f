/*
 * Result callback; returning true tells the caller this handler consumed that requestCode.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.web;

import android.content.Intent;

/**
 * 接收界面返回结果，返回 true 表示已处理
 */
public interface ActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent intent);
}
