// Stand-in for the Star Micronics StarIO SDK: a port error.
package com.starmicronics.stario;

public class StarIOPortException extends Exception {
    public StarIOPortException(String message) { super(message); }
}
