// Stand-in for the PAX POSLink SDK: the terminal's camera scanner. No camera reads anything here:
// a scan started on an open scanner waits until a run hands it a barcode with read(String).
package com.pax.poslink.peripheries;

import android.content.Context;

public class POSLinkScanner {
    public interface ScannerListener {
        void onRead(String barcode);

        void onFinish();
    }

    private static POSLinkScanner current;
    private ScannerListener listener;
    private boolean open;

    public static POSLinkScanner getRenvaNixScanner(Context context, String camera) {
        return new POSLinkScanner();
    }

    public void open() { open = true; current = this; }

    public void start(ScannerListener listener) {
        this.listener = listener;
        if (!open) listener.onFinish();
    }

    public void close() { open = false; }

    /** Hands a barcode to the scan in progress, as if the camera had read it. */
    public static void read(String barcode) {
        POSLinkScanner scanner = current;
        if (scanner != null && scanner.listener != null) {
            ScannerListener l = scanner.listener;
            scanner.listener = null;
            l.onRead(barcode);
            l.onFinish();
        }
    }
}
