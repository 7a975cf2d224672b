// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// a logger writing to the Android log under a tag.
package com.brivetor.device.logger;

public class AndroidLogger implements Logger {
    private final String tag;

    public AndroidLogger(String tag) { this.tag = tag; }
}
