// Stand-in for the label printer SDK: the settings of a print job.
package com.obvovan.ptouch.sdk;

public class PrinterInfo {
    public enum PaperSize { CUSTOM }

    public enum Port { USB, NET }

    public enum Model { QL_800, QL_810W }

    public enum ErrorCode { ERROR_NONE, ERROR_FILE_NOT_FOUND }

    public PaperSize paperSize = PaperSize.CUSTOM;
    public boolean isCutAtEnd = true;
    public boolean isAutoCut = true;
    public Port port = Port.USB;
    public String ipAddress = "";
    public String workPath = "";
    public Model printerModel = Model.QL_800;
    public int labelNameIndex;
}
