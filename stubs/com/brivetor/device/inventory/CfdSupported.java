// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// customer display models.
package com.brivetor.device.inventory;

public enum CfdSupported {
    TWO_LINE
}
