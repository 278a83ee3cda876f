package com.galvonex.request;

/**
 * 标记：字段按名字与服务器 JSON 对应，混淆时保留（provisional）
 */
public interface IProguardKeeper {
}
