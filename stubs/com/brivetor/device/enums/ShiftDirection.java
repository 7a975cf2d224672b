// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// the way a customer display shifts its text.
package com.brivetor.device.enums;

public enum ShiftDirection {
    LEFT, RIGHT
}
