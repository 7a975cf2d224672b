// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// a cash drawer.
package com.brivetor.device.peripherals;

public interface CashDrawer {
    void open();

    boolean isOpen();
}
