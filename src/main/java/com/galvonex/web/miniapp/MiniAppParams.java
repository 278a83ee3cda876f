/*
 * Carries the parameters that open a mini app, either as one serialized object under the intent
 * extra miniAppParams or rebuilt from separate string extras, and derives the URL to load when
 * none is given. The Builder fills a single instance in place, and build returns that same
 * instance rather than a copy.
 */
package com.galvonex.web.miniapp;

import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.constant.HybridConstants;

import java.io.Serializable;

public class MiniAppParams implements Serializable {
    private String appId;
    private String pid;
    private String url;
    private String title;
    private String path;
    /**
     * No builder setter writes this, so it stays null unless a deserialized object carries it.
     */
    private Boolean forceX5;
    private Boolean multipleTask = false;

    public String getUrl() {
        // When url is empty but both pid and appId are set, the URL becomes the prefix plus
        // pid@appId, e.g. pid p1 and appId a9 give prefix + "p1@a9"; otherwise the stored url is
        // returned as is.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pid)) {
            return HybridConstants.MINI_APP_URL_PREFIX + pid + "@" + appId;
        }
        return url;
    }


    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getPid() {
        return pid;
    }

    public Boolean getForceX5() {
        return forceX5;
    }

    public Boolean isMultipleTask() {
        return multipleTask;
    }

    @Override
    public String toString() {
        return "miniAppParams{" +
                " appId='" + appId + '\'' +
                ", pid='" + pid + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", forceX5=" + forceX5 +
                '}';
    }

    public static class Builder {

        private MiniAppParams params;

        public Builder() {
            params = new MiniAppParams();
        }

        public Builder(Intent intent) {
            if (intent.hasExtra("miniAppParams")) {
                params = (MiniAppParams) intent.getSerializableExtra("miniAppParams");
                // A present extra that deserializes to null still yields an empty instance, so
                // build never returns null.
                if (params == null) params = new MiniAppParams();
            } else {
                params = new MiniAppParams();
                params.title = intent.getStringExtra("titleName");
                params.appId = intent.getStringExtra("appid");
                params.url = intent.getStringExtra("webviewUrl");
                params.pid = intent.getStringExtra("pid");
                params.path = intent.getStringExtra("path");

                // Here the fallback uses only appId, and since url is then non-empty, the pid form
                // in getUrl never applies to params read from separate extras.
                if (TextUtils.isEmpty(params.url)) {
                    params.url = HybridConstants.MINI_APP_URL_PREFIX + params.appId;
                }
            }
        }

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setPath(String mPath) {
            params.path = mPath;
            return this;
        }

        public Builder setPid(String pid) {
            params.pid = pid;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setMultipleTask(boolean multipleTask) {
            this.params.multipleTask = multipleTask;
            return this;
        }

        public MiniAppParams build() {
            return params;
        }

    }
}
