// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// a receipt printer.
package com.brivetor.device.peripherals;

public interface Printer {
    void print(String text);
}
