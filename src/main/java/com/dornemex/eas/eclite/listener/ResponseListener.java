/*
 * A listener is called at most once per registration, and only for responses whose type matches
 * getType.
 */
package com.dornemex.eas.eclite.listener;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * 等待某类应答的监听者；类型见 ResponseDispatcher 的 dispatch
 */
public interface ResponseListener {

    void onResponse(Response response);

    int getType();
}
