// Stand-in for the Baidu Trace SDK's OnStopTraceListener: result of stopTrace.
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int code, String message);
}
