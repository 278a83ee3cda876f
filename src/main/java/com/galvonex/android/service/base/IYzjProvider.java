package com.galvonex.android.service.base;

import android.content.Context;

/**
 * 服务提供者，在 manifest 的 meta-data 中声明，由 YzjServices 按服务名取用
 */
public interface IYzjProvider<T> {

    T newService(Context context);

    void applyOptions(Context context);

    String getServiceName();
}
