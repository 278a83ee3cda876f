package com.galvonex.ecosystem.ui.common;

/**
 * 生态圈列表里一行数据的基类：空间分组标题、角色组、无伙伴行、联盟企业
 */
public abstract class AbsSpaceItemView {
}
