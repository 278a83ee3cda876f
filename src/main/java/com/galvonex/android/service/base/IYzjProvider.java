/*
 * Factory contract for one IYzjService type: it builds the service for a context, applies its
 * options and reports a service name.
 */
package com.galvonex.android.service.base;

import android.content.Context;

/**
 * 服务的提供者, 在manifest的meta-data中声明
 */
public interface IYzjProvider<T extends IYzjService> {

    T newService(Context context);

    void applyOptions(Context context);

    String getServiceName();
}
