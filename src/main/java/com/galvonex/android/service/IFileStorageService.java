/*
 * Service contract, obtained as an IYzjService, that exposes two untyped objects which callers
 * must cast to their real types.
 */
package com.galvonex.android.service;

import com.galvonex.android.service.base.IYzjService;

/**
 * 文件存储服务：当前用户与团队的下载位置, 以及高级业务的调用入口
 */
public interface IFileStorageService extends IYzjService {

    Object getUserTeamAssociatedDownloadLocalSource();

    Object getAdvancedBusinessInvoker();
}
