/*
 * Checked exception carrying a message and the EloPlatform value that triggered it, which
 * getPlatform returns.
 */
package com.brivetor.device.exceptions;

import com.brivetor.device.enums.EloPlatform;

public class UnsupportedEloPlatform extends Exception {

    private EloPlatform platform;

    public UnsupportedEloPlatform(String message, EloPlatform platform) {
        super(message);
        this.platform = platform;
    }

    public EloPlatform getPlatform() {
        return platform;
    }
}
