/*
 * Serializes the change data to JSON with Gson and sends it to the page as the work bench portal
 * change event.
 */
package com.galvonex.portal.js.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BaseJsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils;

/**
 * 触发前端身份切换事件。
 */
public class PortalChangeEvent extends BaseJsEvent<PortalChangeData> {

    @Override
    public void trigger(PortalChangeData data) {
        String jsonStr = JsonUtils.getGson().toJson(data);
        super.sendEvent(JsEvent.WORK_BENCH_PORTAL_CHANGE, jsonStr);
    }
}
