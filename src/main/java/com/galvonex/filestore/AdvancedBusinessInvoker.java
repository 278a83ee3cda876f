package com.galvonex.filestore;

/**
 * 文件存储高级业务的调用入口, 由 IFileStorageService 按次新建
 */
public class AdvancedBusinessInvoker {
}
