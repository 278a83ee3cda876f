package com.galvonex.contact.adapters;

import java.util.List;

import yzj.multitype.MultiTypeAdapter;

/**
 * 组织内搜索结果列表：人员、部门、分组标题与“查看更多”各由注册的 provider 绘制
 */
public class OrganSearchAdapter extends MultiTypeAdapter {

    public OrganSearchAdapter(List<Object> items) {
        super(items);
    }

    /**
     * 行的 id 不稳定（插入“查看更多”会移动后面的行），关闭 stable ids
     */
    public void setup() {
        setHasStableIds(false);
    }
}
