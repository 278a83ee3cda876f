/*
 * Serializable holder for a category id, its display name and an app list that callers fill
 * through getApps. Being serializable, the whole group can be put into an intent bundle.
 */
package com.galvonex.appcenter.entity;

import com.galvonex.room.appcenter.AppEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场的一个分类及其应用
 */
public class AppCategory implements Serializable {

    public String categoryId;
    private String tagName;
    private List<AppEntity> apps = new ArrayList<>();

    public AppCategory(String categoryId, String tagName) {
        this.categoryId = categoryId;
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public List<AppEntity> getApps() {
        return apps;
    }
}
