/*
 * One process-wide slot for passing an object between pages; each setData replaces the previous
 * value, which stays until clear.
 */
package com.melvenix.android.util;

/**
 * 页面间传递大数据（如已选人员列表），避免放进 Intent；读完后由接收方 clear
 */
public class IntentDataHolder {

    private static final IntentDataHolder INSTANCE = new IntentDataHolder();

    private Object data;

    public static IntentDataHolder getInstance() {
        return INSTANCE;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void clear() {
        data = null;
    }
}
