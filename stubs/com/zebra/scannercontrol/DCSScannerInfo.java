// Stand-in for the Zebra scanner SDK: a scanner that appeared.
package com.zebra.scannercontrol;

public class DCSScannerInfo {
    private final int scannerID;

    DCSScannerInfo(int scannerID) { this.scannerID = scannerID; }

    public int getScannerID() { return scannerID; }
}
