package com.dornemex.xuntong.lightapp.runtime.sa.event;

/**
 * 接收页面事件的处理者
 */
public interface WebHandler extends WebEvent.WebEventReceiver {

    interface WebHandlerAware {
        void addHandler(WebHandler handler);
    }
}
