// Stand-in for the Baidu Trace SDK's OnEntityListener: LBSTraceClient answers entity requests here
// (JSON strings, or a TraceLocation for queryRealtimeLoc); only the failure callback is abstract.
package com.baidu.trace;

public abstract class OnEntityListener {
    public abstract void onRequestFailedCallback(String message);

    public void onAddEntityCallback(String message) {
    }

    public void onUpdateEntityCallback(String message) {
    }

    public void onQueryEntityListCallback(String message) {
    }

    public void onReceiveLocation(TraceLocation location) {
    }
}
