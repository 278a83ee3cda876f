package com.galvonex.android.service.base;

/**
 * 标记：按字段名与 JSON 对应，混淆时保留（provisional）
 */
public interface IProguard {
}
