/*
 * Marker interface for mini-app package sources, holding the three-way result callback they report
 * through.
 */
package com.galvonex.web.miniapp.source;

import com.galvonex.web.miniapp.data.MiniAppRemoteData;

/**
 * 轻应用资源加载策略
 */

public interface MiniAppSource {

    interface Callback2 {
        void onSuccess( MiniAppRemoteData result);
        void onNoUpdate();
        void onError(String e);
    }
}
