// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// printer models.
package com.brivetor.device.inventory;

public enum PrinterSupported {
    RONGTA, STAR, EPSON
}
