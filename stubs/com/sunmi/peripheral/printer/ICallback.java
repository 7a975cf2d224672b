// Stand-in for the Sunmi printer service: the per-job result callback.
package com.sunmi.peripheral.printer;

public interface ICallback {
    void onRunResult(boolean isSuccess);

    void onReturnString(String result);

    void onRaiseException(int code, String msg);

    void onPrintResult(int code, String msg);

    abstract class Stub implements ICallback {
    }
}
