package com.galvonex.common.util;

import android.view.View;

/**
 * 视图查找
 */
public class ViewUtils {

    /**
     * 在 root 下按 id 查找视图, 类型由接收方决定
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
