// Stand-in for the Baidu Trace SDK's OnStartTraceListener: result of startTrace (code 0 = started)
// and pushed server messages.
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
