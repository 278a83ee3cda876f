/*
 * Contract through which each module adds its operation classes to maps keyed by JS method name,
 * one map for AbstractOperation and one for BaseOperation classes, after applyOptions receives a
 * Context.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.galvonex.android.service.base.IProguard;

import java.util.Map;

/**
 * 各模块向 JS 桥注册自己的操作：JS 方法名对应操作类
 */
public interface IJsBridgeModule {

    void applyOptions(Context context);

    void registerBaseJsOperation(Map<String, Class<? extends AbstractOperation>> oldJsOperation);

    void registerBaseOperation(Map<String, Class<? extends BaseOperation<IProguard>>> map);
}
