/*
 * Registers a trace-event service under the name TraceEvent, whose only method forwards the event
 * id and label to AnalyticsUtils.traceEvent. newService returns the same shared instance for any
 * context, and applyOptions does nothing.
 */
package com.galvonex.service.provider;

import android.content.Context;

import com.melvenix.android.util.AnalyticsUtils;
import com.galvonex.android.service.ITraceEventService;
import com.galvonex.android.service.base.IYzjProvider;

public class TraceProvider implements IYzjProvider<ITraceEventService> {
    private ITraceEventService mTraceEventService = new ITraceEventService() {
        @Override
        public void traceEvent(String eventId, String label) {
            AnalyticsUtils.traceEvent(eventId, label);
        }
    };

    @Override
    public ITraceEventService newService(Context context) {
        return mTraceEventService;
    }

    @Override
    public void applyOptions(Context context) {

    }

    @Override
    public String getServiceName() {
        return "TraceEvent";
    }
}
