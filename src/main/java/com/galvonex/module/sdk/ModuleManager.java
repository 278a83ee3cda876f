/*
 * Acts as the process-wide registry of modules by tag. It also holds the current user and language
 * that the host sets for the modules to read.
 */
package com.galvonex.module.sdk;

import androidx.collection.ArrayMap;

import com.galvonex.module.sdk.data.UserWrapper;

import java.util.Locale;

/**
 * 已加载的模块, 以及传给模块的用户和语言
 */
public class ModuleManager {

    private static final ModuleManager instance = new ModuleManager();

    private final ArrayMap<String, ModuleHandle> modules = new ArrayMap<>();
    private UserWrapper user;
    private Locale language;

    public static ModuleManager getInstance() {
        return instance;
    }

    public void addModule(String tag, ModuleHandle module) {
        // ArrayMap.put replaces any module already stored under the same tag.
        modules.put(tag, module);
    }

    /**
     * 模块都是 Module, 调用方按需要的类型取
     */
    @SuppressWarnings("unchecked")
    public <T extends ModuleHandle> ArrayMap<String, T> getModules() {
        // Casts the same map unchecked instead of copying it; if a caller asks for a type the
        // stored handles lack, the ClassCastException only comes when an entry is read.
        return (ArrayMap<String, T>) (ArrayMap<String, ?>) modules;
    }

    public void registerUser(UserWrapper user) {
        this.user = user;
    }

    public UserWrapper getUser() {
        return user;
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }

    public Locale getLanguage() {
        return language;
    }
}
