/*
 * YzjModuleManager reads manifestOf once in init, and calls of() for each tag it has not yet
 * created.
 */
package com.galvonex.module.sdk.factory;

import com.galvonex.module.sdk.Module;

import java.util.List;

/**
 * 宿主提供的模块: 按需创建的工厂, 以及启动时就注册的模块
 */
public interface IModuleProvider {

    ModuleFactory of();

    List<Module> manifestOf();
}
