// Stand-in for the Star Micronics StarIO SDK: the printer refused a connection (it is busy).
package com.starmicronics.stario;

public class StarConnectionRejectedException extends StarIOPortException {
    public StarConnectionRejectedException(String message) { super(message); }
}
