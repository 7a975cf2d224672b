// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// card reader models.
package com.brivetor.device.inventory;

public enum MsrSupported {
    MAGTEK
}
