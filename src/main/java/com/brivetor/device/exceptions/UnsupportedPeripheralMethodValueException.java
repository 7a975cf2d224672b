package com.brivetor.device.exceptions;

/**
 * Exception that is thrown when a method on a peripheral is used with a mode or parameter which is unsupported on
 * the device.
 */
public class UnsupportedPeripheralMethodValueException extends UnsupportedPeripheralMethodException {
    private String parameterName;
    private String parameterValue;

    /**
     * The parameter name and value are plain strings, so numeric or enum values must be turned
     * into text before this is thrown.
     */
    public UnsupportedPeripheralMethodValueException(String message, String methodName, String peripheralName,
                                                     String parameterName, String parameyterValue) {
        super(message, methodName, peripheralName);
        this.parameterName = parameterName;
        parameterValue = parameyterValue;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }


}
