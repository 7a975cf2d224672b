// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// cash drawer kinds.
package com.brivetor.device.inventory;

public enum CashDrawerSupported {
    GENERIC
}
