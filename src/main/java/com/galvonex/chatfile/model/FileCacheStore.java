/*
 * Keeps loaded group files in a map that holds insertion order, and hands out the live map so
 * callers add and remove entries directly.
 */
package com.galvonex.chatfile.model;

import com.melvenix.android.domain.KdFileInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已加载的群文件, 以消息 id 为键
 */
public class FileCacheStore {

    private final Map<String, KdFileInfo> cachedFiles = new LinkedHashMap<>();

    public Map<String, KdFileInfo> getCachedFiles() {
        return cachedFiles;
    }
}
