package com.brivetor.device.exceptions;

/**
 * Exception that is thrown when attempting to access an unsupported method on a peripheral which is supported on this device.
 */
public class UnsupportedPeripheralMethodException extends Exception{
    private String methodName;
    private String peripheralName;

    /**
     * Records both the method and the peripheral it was called on. The value subclass also adds
     * the rejected parameter.
     */
    public UnsupportedPeripheralMethodException(String message, String methodName, String peripheralName) {
        super(message);
        this.methodName = methodName;
        this.peripheralName = peripheralName;
    }

    public String getPeripheralName() {
        return peripheralName;
    }

    public String getMethodName() {
        return methodName;
    }
}
