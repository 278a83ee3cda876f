package com.galvonex.android.service.base;

/**
 * 标记接口：实现类不被混淆
 */
public interface IProguard {
}
