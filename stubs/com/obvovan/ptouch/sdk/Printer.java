// Stand-in for the label printer SDK: a label printer without hardware. Each PDF it is sent is
// copied to <files dir>/device-output/ptouch-<unique>.pdf and noted in ptouch.txt (the files dir is
// the sibling of the job's work folder, the app's cache dir).
package com.obvovan.ptouch.sdk;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.DeviceOutput;

public class Printer {
    private PrinterInfo printerInfo = new PrinterInfo();

    public PrinterInfo getPrinterInfo() { return printerInfo; }

    public void setPrinterInfo(PrinterInfo printerInfo) { this.printerInfo = printerInfo; }

    public boolean startCommunication() { return true; }

    public void endCommunication() { }

    public UsbDevice getUsbDevice(UsbManager usbManager) {
        String model = printerInfo.printerModel.name().replace('_', '-');
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getProductName() != null && device.getProductName().contains(model)) return device;
        }
        return null;
    }

    public PrinterStatus printPdfFile(String path, int page) {
        PrinterStatus status = new PrinterStatus();
        File filesDir = new File(new File(printerInfo.workPath).getParentFile(), "files");
        File copy;
        try {
            new File(filesDir, "device-output").mkdirs();
            // A name of its own for each copy, however quickly they follow one another.
            copy = File.createTempFile("ptouch-", ".pdf", new File(filesDir, "device-output"));
            Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            status.errorCode = PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND;
            return status;
        }
        String to = printerInfo.port == PrinterInfo.Port.NET ? printerInfo.ipAddress : "USB";
        DeviceOutput.record(filesDir, "ptouch", printerInfo.printerModel + " at " + to + ", label "
                + LabelInfo.QL700.values()[printerInfo.labelNameIndex] + ", page " + page + ": " + copy.getName());
        return status;
    }
}
