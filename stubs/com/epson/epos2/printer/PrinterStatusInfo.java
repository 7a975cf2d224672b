// Stand-in for the Epson ePOS2 SDK: the printer status sent with a job's result (nothing to report).
package com.epson.epos2.printer;

public class PrinterStatusInfo {
}
