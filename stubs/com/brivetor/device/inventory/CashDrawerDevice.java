// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// the ways a cash drawer is driven.
package com.brivetor.device.inventory;

enum CashDrawerDevice {
    GENERIC_VIA_GPIO, GENERIC_VIA_PRINTER;

    CashDrawerSupported getDeviceType() {
        return CashDrawerSupported.GENERIC;
    }
}
