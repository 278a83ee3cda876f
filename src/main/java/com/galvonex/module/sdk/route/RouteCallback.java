/*
 * A route ends with either a result Bundle or an error message.
 */
package com.galvonex.module.sdk.route;

import android.os.Bundle;

/**
 * 模块路由的结果
 */
public interface RouteCallback {

    void onSuccess(Bundle result);

    void onError(String message);
}
