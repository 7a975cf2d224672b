/*
 * Opens a printer connection described by a Channel. It builds a new Printer and wraps it in a
 * V3PrinterService, then gives the service the transport settings that match the channel type. The
 * service is wrapped in a PrinterDriver and opened. The result pairs an OpenChannelError with the
 * driver: NoError and an open driver on success, or OpenStreamFailure and a null driver on
 * failure.
 */
package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.Printer;

public class PrinterDriverGenerator {
    public static PrinterDriverGenerateResult openChannel(Channel channel) {
        final Printer v3Printer = new Printer();
        final V3PrinterService v3PrinterService = new V3PrinterService(v3Printer);
        setupV3PrinterService(v3PrinterService, channel);
        PrinterDriver printerDriver = new PrinterDriver(v3PrinterService);
        OpenChannelError.ErrorCode errorCode = OpenChannelError.ErrorCode.NoError;
        boolean openChannelResult = printerDriver.openChannel();
        // On failure the driver is closed before being dropped, so callers receive only the error
        // code and never a driver whose open failed.
        if (!openChannelResult) {
            errorCode = OpenChannelError.ErrorCode.OpenStreamFailure;
            printerDriver.closeChannel();
            printerDriver = null;
        }

        final OpenChannelError openChannelError = new OpenChannelError(errorCode);
        return new PrinterDriverGenerateResult(openChannelError, printerDriver);
    }

    private static void setupV3PrinterService(V3PrinterService v3PrinterService, Channel channel) {
        switch (channel.getChannelType()) {
            case USB:
                v3PrinterService.setUsbManager(channel.getUsbManager());
                break;
            case Bluetooth:
                v3PrinterService.setBluetoothAdapter(channel.getBluetoothAdapter(), channel.getChannelInfo());
                break;
            case BluetoothLowEnergy:
                // Bluetooth Low Energy uses the four-argument overload, passing the channel's
                // context and a fixed 5000L along with the local name.
                v3PrinterService.setBluetoothAdapter(channel.getBluetoothAdapter(), channel.getContext(), 5000L, channel.getChannelInfo());
                break;
            case Wifi:
                v3PrinterService.setIpAddress(channel.getChannelInfo());
                break;
        }
    }

}
