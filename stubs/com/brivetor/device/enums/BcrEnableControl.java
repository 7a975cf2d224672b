// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// how a bar code reader is switched on and off.
package com.brivetor.device.enums;

public enum BcrEnableControl {
    NONE, TOGGLE, FULL
}
