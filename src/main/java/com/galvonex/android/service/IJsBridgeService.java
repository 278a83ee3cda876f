/*
 * Service contract that builds a JS bridge operation from an activity, an operation name and
 * optional arguments, and returns an untyped result for the caller to cast.
 */
package com.galvonex.android.service;

import android.app.Activity;

import com.galvonex.android.service.base.IYzjService;

/**
 * 按名称创建 JS 桥操作的服务
 */
public interface IJsBridgeService extends IYzjService {
    Object createOperation(Activity activity, String operationName, Object... params);
}
