// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// bar code reader models.
package com.brivetor.device.inventory;

public enum BcrSupported {
    NUMA, HONEYWELL_N3680
}
