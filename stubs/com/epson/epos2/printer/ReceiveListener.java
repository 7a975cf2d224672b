// Stand-in for the Epson ePOS2 SDK: receives a job's result (code 0 = printed).
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
