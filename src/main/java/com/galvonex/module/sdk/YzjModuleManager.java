/*
 * Creates and caches modules for the host. init registers the provider's start-up modules, and
 * getModule creates any other tag on first request through the provider's factory. Each module is
 * initialized before it is stored, and ModuleManager is the only cache.
 */
package com.galvonex.module.sdk;

import android.app.Application;

import com.galvonex.module.sdk.factory.IModuleProvider;

import java.util.List;

/**
 * 宿主的模块管理: 模块由 provider 的工厂按 tag 创建一次并初始化, 之后复用
 */
public class YzjModuleManager {

    private static final YzjModuleManager instance = new YzjModuleManager();

    private Application application;
    private IModuleProvider provider;

    public static YzjModuleManager getInstance() {
        return instance;
    }

    public void init(Application application, IModuleProvider provider) {
        this.application = application;
        this.provider = provider;
        // Must run before getModule, which needs the provider and passes the application stored
        // here to each module's init; a null list registers nothing.
        List<Module> modules = provider.manifestOf();
        if (modules != null) {
            for (Module module : modules) {
                add(module);
            }
        }
    }

    /**
     * Synchronized, so two threads asking for the same missing tag do not both create it.
     */
    public synchronized Module getModule(String tag) {
        Module module = (Module) ModuleManager.getInstance().getModules().get(tag);
        if (module == null) {
            module = provider.of().createModule(tag);
            add(module);
        }
        return module;
    }

    private void add(Module module) {
        module.init(application);
        ModuleManager.getInstance().addModule(module.getTag(), module);
    }
}
