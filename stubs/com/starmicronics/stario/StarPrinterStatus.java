// Stand-in for the Star Micronics StarIO SDK: a printer's status (the stand-in printer is online).
package com.starmicronics.stario;

public class StarPrinterStatus {
    public boolean offline;

    @Override
    public String toString() { return offline ? "offline" : "online"; }
}
