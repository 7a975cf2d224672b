/*
 * Holds one process-wide logger; the first getDefaultLogger call creates an Android logger with a
 * fixed tag unless setDefaultLogger supplied one earlier.
 */
package com.brivetor.device.logger;

public class LoggerFactory {
    public static Logger defaultLogger;

    public static Logger getDefaultLogger() {
        if (defaultLogger == null) {
            defaultLogger = new AndroidLogger("EloAnalytics");
        }

        return defaultLogger;
    }

    /**
     * Passing null makes the next getDefaultLogger call create the default logger again.
     */
    public static void setDefaultLogger(Logger providedLogger) {
        defaultLogger = providedLogger;
    }
}
