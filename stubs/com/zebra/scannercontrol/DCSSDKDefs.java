// Stand-in for the Zebra scanner SDK: event kinds (one bit each), modes and command codes.
package com.zebra.scannercontrol;

public class DCSSDKDefs {
    public enum DCSSDK_EVENT {
        DCSSDK_EVENT_BARCODE(1),
        DCSSDK_EVENT_IMAGE(2),
        DCSSDK_EVENT_VIDEO(4),
        DCSSDK_EVENT_BINARY_DATA(8),
        DCSSDK_EVENT_SESSION_ESTABLISHMENT(16),
        DCSSDK_EVENT_SESSION_TERMINATION(32),
        DCSSDK_EVENT_SCANNER_APPEARANCE(64),
        DCSSDK_EVENT_SCANNER_DISAPPEARANCE(128);

        public final int value;

        DCSSDK_EVENT(int value) { this.value = value; }
    }

    public enum DCSSDK_MODE { DCSSDK_OPMODE_SNAPI }

    public enum DCSSDK_COMMAND_OPCODE { DCSSDK_READ_WEIGHT }
}
