/*
 * YzjModuleManager.getModule calls this the first time a tag is requested.
 */
package com.galvonex.module.sdk.factory;

import com.galvonex.module.sdk.Module;

/**
 * 按 tag 创建模块
 */
public interface ModuleFactory {

    Module createModule(String tag);
}
