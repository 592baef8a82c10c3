// Stand-in for the Baidu Trace SDK's Trace: the service id, entity name and trace type one
// LBSTraceClient.startTrace records under.
package com.baidu.trace;

import android.content.Context;

public class Trace {
    final long serviceId;
    final String entityName;
    final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
