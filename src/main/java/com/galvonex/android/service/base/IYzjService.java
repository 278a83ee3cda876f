package com.galvonex.android.service.base;

/**
 * 所有通过YzjServices获取的服务的基础接口
 */
public interface IYzjService {
}
