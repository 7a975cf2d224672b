// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// how a printer is connected.
package com.brivetor.device.enums;

public enum ConnectionType {
    SERIAL, USB
}
