package com.brivetor.device.exceptions;

/**
 * Exception that is thrown when attempting to access a method on a peripheral which is not supported on this device.
 */

public class UnsupportedPeripheralException extends Exception{
    private String peripheralName;

    /**
     * The peripheral name is kept exactly as passed and is returned by getPeripheralName.
     */
    public UnsupportedPeripheralException(String message, String peripheralName) {
        super(message);
        this.peripheralName = peripheralName;
    }

    public String getPeripheralName() { return peripheralName;}

}
