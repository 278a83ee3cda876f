/*
 * Service contract for recording an analytics event by id with a text label.
 */
package com.galvonex.android.service;

import com.galvonex.android.service.base.IYzjService;

/**
 * 埋点事件
 */
public interface ITraceEventService extends IYzjService {

    void traceEvent(String eventId, String label);
}
