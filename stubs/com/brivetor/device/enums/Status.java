// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// the state of a peripheral.
package com.brivetor.device.enums;

public enum Status {
    ENABLED, DISABLED, UNKNOWN
}
