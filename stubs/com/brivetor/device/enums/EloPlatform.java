// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// the hardware platform.
package com.brivetor.device.enums;

public enum EloPlatform {
    I_SERIES_1, I_SERIES_2, PAYPOINT_1, PAYPOINT_REFRESH, PAYPOINT_2, PUCK, UNKNOWN
}
