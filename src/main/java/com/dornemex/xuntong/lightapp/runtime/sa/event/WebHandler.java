/*
 * Gives the event receiver a handler name and adds WebHandlerAware, whose default
 * setPageLoadListener wraps a PageLoadListener through asHandler and registers it with addHandler.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.page.PageLoadListener;

/**
 * 接收页面事件的处理者
 */
public interface WebHandler extends WebEvent.WebEventReceiver {

    interface WebHandlerAware {
        void addHandler(WebHandler handler);

        /**
         * 页面加载的回调经 WebHandler 收到
         */
        default void setPageLoadListener(PageLoadListener listener) {
            addHandler(PageLoadListener.asHandler(listener));
        }
    }
}
