package com.galvonex.newappcenter.event;

/**
 * 应用变更事件：0 添加，1 权限变更，2 移除，3 排序变更
 */
public class AppChangeEvent {

    private final int type;

    public AppChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
