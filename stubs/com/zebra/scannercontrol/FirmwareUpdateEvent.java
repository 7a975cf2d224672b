// Stand-in for the Zebra scanner SDK: a firmware update event (the stand-in scanner sends none).
package com.zebra.scannercontrol;

public class FirmwareUpdateEvent {
}
