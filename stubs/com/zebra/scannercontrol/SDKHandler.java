// Stand-in for the Zebra scanner SDK: no scanner is attached until a run hands one a barcode with
// SDKHandler.scan(String); then scanner 1 appears (when detection is on), gets its session and
// sends the barcode to the delegate, on the SDK's own thread, for the events the app subscribed
// to. Its scale answers a weight read with the weight a run put on it with SDKHandler.weigh
// (stable, status 6), or, with nothing weighed, without a status.
package com.zebra.scannercontrol;

import android.content.Context;

public class SDKHandler {
    private static final int SCANNER_ID = 1;
    private static SDKHandler current;
    private IDcsSdkApiDelegate delegate;
    private boolean detection;
    private int events;
    private boolean attached, session;
    private String weight, weightMode;

    public SDKHandler(Context context) { current = this; }

    public void dcssdkSetDelegate(IDcsSdkApiDelegate delegate) { this.delegate = delegate; }

    public void dcssdkEnableAvailableScannersDetection(boolean enable) { detection = enable; }

    public void dcssdkSubsribeForEvents(int events) { this.events |= events; }

    public void dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode) { }

    public void dcssdkEstablishCommunicationSession(int scannerId) {
        if (!attached || scannerId != SCANNER_ID || session) return;
        session = true;
        if (on(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT)) {
            delegate.dcssdkEventCommunicationSessionEstablished(new DCSScannerInfo(SCANNER_ID));
        }
    }

    public void dcssdkEnableAutomaticSessionReestablishment(boolean enable, int scannerId) { }

    public String dcssdkExecuteCommandOpCodeInXMLForScanner(DCSSDKDefs.DCSSDK_COMMAND_OPCODE opcode, String inXml) {
        boolean weighed = session && weight != null && inXml.contains("<scannerID>" + SCANNER_ID + "</scannerID>");
        return "<outArgs><scannerID>" + (session ? SCANNER_ID : 0) + "</scannerID>" + (!weighed ? "" : "<arg-xml><response>"
                + "<weight>" + weight + "</weight><weight_mode>" + weightMode + "</weight_mode><status>6</status>"
                + "<rawdata>" + weight + "</rawdata></response></arg-xml>") + "</outArgs>";
    }

    /** Hands a barcode to the stand-in scanner, as if it had been scanned. */
    public static void scan(String barcode) {
        onSdkThread(() -> {
            SDKHandler handler = attach();
            if (handler != null && handler.session && handler.on(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE)) {
                handler.delegate.dcssdkEventBarcode(barcode.getBytes(), 0, SCANNER_ID);
            }
        });
    }

    /** Puts a weight on the stand-in scanner's scale, in "English" (lb) or "Metric" (kg) mode. */
    public static void weigh(String weight, String mode) {
        onSdkThread(() -> {
            SDKHandler handler = attach();
            if (handler == null) return;
            handler.weight = weight;
            handler.weightMode = mode;
        });
    }

    /** Events reach the delegate on the SDK's own thread, as from the scanner; the caller waits for them. */
    private static void onSdkThread(Runnable events) {
        Thread thread = new Thread(events, "scanner-sdk");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static SDKHandler attach() {
        SDKHandler handler = current;
        if (handler == null || handler.delegate == null) return null;
        if (!handler.attached && handler.detection) {
            handler.attached = true;
            if (handler.on(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE)) {
                handler.delegate.dcssdkEventScannerAppeared(new DCSScannerInfo(SCANNER_ID));
            }
        }
        return handler;
    }

    private boolean on(DCSSDKDefs.DCSSDK_EVENT event) {
        return delegate != null && (events & event.value) != 0;
    }
}
