// Stand-in for the PAX POSLink SDK: the outcome handed to a failed print's listener.
package com.pax.poslink.peripheries;

public class ProcessResult {
    private final String message;

    public ProcessResult(String message) { this.message = message; }

    @Override
    public String toString() { return message; }
}
