/*
 * Interface with no methods of its own; its nested DataCallback receives either ready local
 * content or a url to load directly.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppData;

/**
 * 混合应用数据的加载：数据就绪后交给 DataCallback
 */
public interface HybridDataLoader {

    interface DataCallback {
        /**
         * 应用的本地内容已就绪
         */
        void onDataAvailable(HybridAppData data);

        /**
         * 没有本地内容，直接加载地址
         */
        void onLoadUrl(String url);
    }
}
